/*
 * Mutable message with no constructor arguments; the sender sets both public fields after creating
 * it.
 */
package com.norrovel.dating.lib.event;

public class UpdateMessageIconEvent {
    public String userId;
    public boolean isDelete;
}
