/*
 * Enum with the single constant NONE, which is therefore the only value a MainMenuItemClickEvent
 * can carry.
 */
package com.norrovel.dating.lib.baseenum;

public enum MainMenuItemEnum {
    NONE
}
