package com.norrovel.dating.lib.utils;

import android.os.SystemClock;

import com.norrovel.dating.lib.app.App;

/**
 * Resource look-ups through the application, and a guard against double taps.
 */
public class ViewUtils {
    private static final long FAST_CLICK_MS = 500;
    private static long sLastClick = -FAST_CLICK_MS;

    public static boolean getBoolean(int resId) {
        return App.getInstance().getResources().getBoolean(resId);
    }

    public static int getColor(int resId) {
        return App.getInstance().getColor(resId);
    }

    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return App.getInstance().getString(resId, args);
    }

    public static int getInteger(int resId) {
        return App.getInstance().getResources().getInteger(resId);
    }

    /**
     * True when the previous tap was less than 500 ms ago (a clock that restarted counts as none).
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now >= sLastClick && now - sLastClick < FAST_CLICK_MS;
        sLastClick = now;
        return fast;
    }
}
