/*
 * Plain holder of one entry of the notifications reply; Gson fills both fields by their JSON key
 * names.
 */
package com.norrovel.dating.lib.bean;

public class ActivityBlogNotificationBean {
    private String notification_type;
    private String content;

    public String getNotification_type() {
        return notification_type;
    }

    public String getContent() {
        return content;
    }
}
