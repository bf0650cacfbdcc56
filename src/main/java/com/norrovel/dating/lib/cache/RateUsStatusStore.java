package com.norrovel.dating.lib.cache;

import android.content.Context;

/**
 * The outcome of the last rate-us prompt: STATUS_HAVE_RATE, STATUS_LATER, or null before any.
 */
public class RateUsStatusStore {
    private static final String PREFS = "rate_us";

    public static void store(Context context, String status) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("status", status).apply();
    }

    public static String get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("status", null);
    }
}
