/*
 * Carries no data, so a receiver can tell it only by its class.
 */
package com.norrovel.dating.lib.event;

public class BrowseRefreshEvent {
}
