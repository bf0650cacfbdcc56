/*
 * Dialog that shows only a ProgressBar, on the transparent style.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.norrovel.dating.lib.R;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context, R.style.Transparent);
        setContentView(new ProgressBar(context));
        // Not cancelable, so the back key cannot close it; code must call dismiss when the work
        // ends.
        setCancelable(false);
    }
}
