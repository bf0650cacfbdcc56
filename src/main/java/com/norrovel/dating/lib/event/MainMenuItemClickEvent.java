/*
 * Immutable message holding one MainMenuItemEnum value, which can only be NONE or null.
 */
package com.norrovel.dating.lib.event;

import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;

public class MainMenuItemClickEvent {
    public final MainMenuItemEnum menuItem;

    public MainMenuItemClickEvent(MainMenuItemEnum menuItem) {
        this.menuItem = menuItem;
    }
}
