/*
 * Message carrying only whether the avatar change was a deletion; the final flag is set once in
 * the constructor.
 */
package com.norrovel.dating.lib.event;

public class AvatarUpdatedEvent {
    public final boolean isDelete;

    public AvatarUpdatedEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
