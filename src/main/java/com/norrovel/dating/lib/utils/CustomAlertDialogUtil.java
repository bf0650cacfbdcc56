/*
 * Builds the two-button dialog that asks to open the profile and returns it to the caller.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.view.View;

import com.norrovel.dating.lib.R;
import com.norrovel.dating.lib.dialog.CustomAlertDialog;

public class CustomAlertDialogUtil {
    /**
     * Asks the user to open a hidden profile; "Not now" runs onIgnore when given.
     */
    public static CustomAlertDialog getOpenProfileDialog(Context context, final Runnable onIgnore) {
        return new CustomAlertDialog(context).builder()
                .setTitle(R.string.label_open_profile)
                .setPositiveButton(R.string.OK, null)
                .setNegativeButton(R.string.label_not_now, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onIgnore may be null, in which case Not now runs nothing extra.
                        if (onIgnore != null) {
                            onIgnore.run();
                        }
                    }
                });
    }
}
