/*
 * Callback for when the user has finished completing their profile.
 */
package com.norrovel.dating.basic.main.listener;

public interface OnInitUserProfileListener {
    void onCompletedProfileListener();
}
