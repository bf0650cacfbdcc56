/*
 * Builds, without showing it, an alert naming the other user from the given item, with one OK
 * button that only closes it.
 */
package com.norrovel.dating.lib.dialog;

import android.content.Context;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

/**
 * Tells the user that the other one favourited them too.
 */
public class FollowsEachOtherDialog {
    private final Context mContext;

    public FollowsEachOtherDialog(Context context) {
        mContext = context;
    }

    /**
     * Returns the unshown CustomAlertDialog, so the caller can still change it before calling
     * show; the username fills the string resource's format argument.
     */
    public CustomAlertDialog builder(UserProfileItemBean item) {
        return new CustomAlertDialog(mContext).builder()
                .setTitle(R.string.title_follows_each_other)
                .setMsg(mContext.getString(R.string.tips_follows_each_other, item.getUsername()))
                .setPositiveButton(R.string.OK, null);
    }
}
