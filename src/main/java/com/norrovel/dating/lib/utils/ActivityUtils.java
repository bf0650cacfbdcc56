/*
 * Starts an activity from any Context through one shared instance that holds no state.
 */
package com.norrovel.dating.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void switchActivity(Context context, Class<?> target, Bundle extras, int flags) {
        Intent intent = new Intent(context, target).addFlags(flags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting from a context that is not an Activity, such as the Application, needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity throws; the caller's flags are kept alongside
        // it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
