/*
 * Immutable message holding one browse item, set once in the constructor.
 */
package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.bean.profile.UserProfileItemBean;

public class FavoriteEvent {
    public final UserProfileItemBean item;

    public FavoriteEvent(UserProfileItemBean item) {
        this.item = item;
    }
}
