/*
 * Reads two privacy flags from the private preferences file PREFS; each reads false until
 * something has stored it.
 */
package com.norrovel.dating.lib.sharedpreference;

import android.content.Context;

/**
 * Profile privacy switches, written by the settings screens.
 */
public class LockSharedpreferences {
    public static final String PREFS = "lock_prefs";

    /**
     * Each getter opens the file again on every call, so it always sees the latest stored value.
     */
    public static boolean getHideToAll(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("hide_to_all", false);
    }

    public static boolean getShowtofavoriteonly(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("show_to_favorite_only", false);
    }
}
