/*
 * Immutable message pairing a user id with a block state kept as a string, like
 * UserProfileBean.Status.isBlocked.
 */
package com.norrovel.dating.lib.event;

public class UserBlockEvent {
    public final String usrId;
    public final String isBlocked;

    public UserBlockEvent(String usrId, String isBlocked) {
        this.usrId = usrId;
        this.isBlocked = isBlocked;
    }
}
