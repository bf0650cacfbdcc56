package com.norrovel.dating.browse.Event;

/**
 * The hobby filter changed.
 */
public class HobbyListRefreshEvent {
}
