/*
 * Holds the start reasons as an enum, with RESTART as its only value.
 */
package com.norrovel.dating.lib.service;

public class StartServiceType {
    public enum TYPE {
        RESTART
    }
}
