/*
 * Base screen for notifications. A subclass supplies the adapter and may filter the list. The list
 * is loaded from the server once in initUI and again on each UserBlockEvent, and both loads
 * replace notificationList's contents in place, so an adapter built on that same list shows the
 * new rows after notifyDataSetChanged.
 */
package com.norrovel.dating.basic.main.activity;

import android.widget.ListView;

import com.norrovel.dating.basic.main.adapter.NotificationBaseAdapter;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;
import com.norrovel.dating.lib.bean.BaseBean;
import com.norrovel.dating.lib.event.UserBlockEvent;
import com.norrovel.dating.lib.http.CustomCallBack;
import com.norrovel.dating.lib.http.RestClient;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.utils.ToastUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindViewById;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The signed-in user's notifications; a flavour picks the kinds it shows and how.
 */
public abstract class NotificationActivity extends ToolbarActivity {
    /**
     * Shared with subclasses and kept as the same list object, since it is cleared and refilled
     * rather than replaced.
     */
    protected List<ActivityBlogNotificationBean> notificationList = new ArrayList<>();
    @BindViewById
    private ListView lvNotification;
    private NotificationBaseAdapter mAdapter;

    /**
     * Called once, in initUI, before the first load.
     */
    protected abstract NotificationBaseAdapter getAdapter();

    /**
     * By default every item is kept. Returning null leaves the list empty.
     */
    protected List<ActivityBlogNotificationBean> filterMomentsData(List<ActivityBlogNotificationBean> list) {
        return list;
    }

    @Override
    protected void initUI() {
        mAdapter = getAdapter();
        lvNotification.setAdapter(mAdapter);
        loadNotifications();
    }

    private void loadNotifications() {
        RestClient.getNotifications().enqueue(new CustomCallBack<List<ActivityBlogNotificationBean>>() {
            @Override
            public void onSuccess(Call<List<ActivityBlogNotificationBean>> call, List<ActivityBlogNotificationBean> list) {
                List<ActivityBlogNotificationBean> shown = filterMomentsData(list);
                // Cleared first, so a reload replaces rows instead of appending to them.
                notificationList.clear();
                if (shown != null) {
                    notificationList.addAll(shown);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(BaseBean error) {
                // On error the list keeps what it held before, and only the server message is
                // shown.
                ToastUtils.textToast(mContext, error.getErrmsg());
            }
        });
    }

    /**
     * A blocked or unblocked user changes which notifications the server lists.
     */
    @Subscribe
    public void onUserBlock(UserBlockEvent event) {
        loadNotifications();
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery before the activity is torn down.
        EventUtils.unregisterEventBus(this);
        super.onDestroy();
    }
}
