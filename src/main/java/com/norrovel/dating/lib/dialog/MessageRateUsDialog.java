/*
 * Builds its CustomAlertDialog once in the constructor; show then displays it.
 */
package com.norrovel.dating.lib.dialog;

import android.content.Context;
import android.view.View;

import com.norrovel.dating.lib.R;

/**
 * Asks the user to rate the app; the rate button hands over to the listener.
 */
public class MessageRateUsDialog {
    public interface OnRateBtnClickListener {
        void onRateBtnClick();
    }

    private final CustomAlertDialog mDialog;

    /**
     * The rate button runs the listener and then closes the dialog, while not now only closes it.
     * The listener must not be null, because the rate button calls it without a check.
     */
    public MessageRateUsDialog(Context context, final OnRateBtnClickListener listener) {
        mDialog = new CustomAlertDialog(context).builder()
                .setTitle(R.string.title_rate_us)
                .setMsg(R.string.tips_rate_us)
                .setPositiveButton(R.string.label_rate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRateBtnClick();
                    }
                })
                .setNegativeButton(R.string.label_not_now, null);
    }

    public void show() {
        mDialog.show();
    }
}
