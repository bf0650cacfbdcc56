package com.norrovel.dating.basic.main.adapter.taurus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.basic.main.adapter.NotificationBaseAdapter;
import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;

import java.util.List;

/**
 * One row a notification, showing its text.
 */
public class NotificationAdapterTaurus extends NotificationBaseAdapter {
    public NotificationAdapterTaurus(Context context, List<ActivityBlogNotificationBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1's root is a TextView. Its default text,
        // whether the view is new or reused, is then replaced by the notification's content.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getContent());
        return view;
    }
}
