/*
 * These overrides feed the inherited NotificationActivity. initTopBar styles the toolbar and
 * registers the screen on the event bus. getAdapter builds the list adapter over the inherited
 * notificationList. filterMomentsData narrows a list of notification records to a fixed set of
 * type codes.
 */
package com.norrovel.dating.basic.main.activity.taurus;

import android.graphics.PorterDuff;

import androidx.core.content.ContextCompat;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.main.activity.NotificationActivity;
import com.norrovel.dating.basic.main.adapter.NotificationBaseAdapter;
import com.norrovel.dating.basic.main.adapter.taurus.NotificationAdapterTaurus;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;

import java.util.ArrayList;
import java.util.List;

@BindLayoutById(layoutId = "activity_notification_taurus")
public class NotificationActivityTaurus extends NotificationActivity {

    @Override
    protected void initTopBar() {
        mToolbar.setNavigationIcon(R.drawable.tool_bar_back_button_select);
        // SRC_IN recolors the navigation icon's opaque pixels with color_nav_activity and keeps
        // the icon's shape.
        if (this.mToolbar != null && this.mToolbar.getNavigationIcon() != null) {
            this.mToolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this.mContext, R.color.color_nav_activity), PorterDuff.Mode.SRC_IN);
        }
        // Blanking the toolbar's own title leaves only the centered title that is set next.
        mToolbar.setTitle("");
        setCenterTitle(R.string.Activity_notification_title);
        EventUtils.registerEventBus(this);
    }

    @Override
    protected NotificationBaseAdapter getAdapter() {
        return new NotificationAdapterTaurus(mContext, notificationList);
    }

    @Override
    protected List<ActivityBlogNotificationBean> filterMomentsData(
            List<ActivityBlogNotificationBean> list) {
        // A null or empty input returns null, not an empty list, so the caller receives null in
        // that case.
        if (list == null || list.size() < 1) {
            return null;
        }
        List<ActivityBlogNotificationBean> momentsData = new ArrayList<>();
        for (ActivityBlogNotificationBean item : list) {
            // Only items whose type code matches one of the six listed strings are kept, in input
            // order. For type codes "9", "1", "33" the result holds the first and third items.
            switch (item.getNotification_type()) {
                case "9":
                case "23":
                case "24":
                case "25":
                case "33":
                case "38":
                    momentsData.add(item);
                    break;
            }
        }
        return momentsData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
