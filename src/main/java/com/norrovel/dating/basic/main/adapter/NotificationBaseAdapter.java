/*
 * Base for notification adapters: each row uses the platform's one-line text layout,
 * simple_list_item_1, over the list passed in.
 */
package com.norrovel.dating.basic.main.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norrovel.dating.lib.bean.ActivityBlogNotificationBean;

import java.util.List;

public abstract class NotificationBaseAdapter extends ArrayAdapter<ActivityBlogNotificationBean> {
    protected NotificationBaseAdapter(Context context, List<ActivityBlogNotificationBean> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
