package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.norrovel.dating.lib.app.App;

public class ToastUtils {
    public static final int TOAST_LEVEL_SUCCESS = 1;
    private static Toast sOnceToast;

    public static void textToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void textToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void textToast(String msg) {
        textToast(App.getInstance(), msg);
    }

    /**
     * duration is in seconds: 2 or less is short; the level is not shown differently here.
     */
    public static void textToast(Context context, String msg, int duration, int level) {
        Toast.makeText(context, msg, duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the toast this method showed last, so repeated calls show one toast.
     */
    public static void textToastOnce(Context context, int resId) {
        if (sOnceToast != null) {
            sOnceToast.cancel();
        }
        sOnceToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        sOnceToast.show();
    }

    public static void textToastOnce(int resId) {
        textToastOnce(App.getInstance(), resId);
    }
}
