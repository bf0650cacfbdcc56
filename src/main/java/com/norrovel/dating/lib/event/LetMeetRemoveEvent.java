/*
 * Immutable message holding one user id, set once in the constructor.
 */
package com.norrovel.dating.lib.event;

public class LetMeetRemoveEvent {
    public final String usrId;

    public LetMeetRemoveEvent(String usrId) {
        this.usrId = usrId;
    }
}
