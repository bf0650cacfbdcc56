/*
 * Fluent wrapper over a Dialog with a custom layout. builder inflates the layout and looks up its
 * views, each setter fills one part and returns this for chaining, and show or dismiss act on the
 * Dialog. builder must run first, because every other method uses the Dialog and views it creates;
 * calling one earlier throws a NullPointerException.
 */
package com.norrovel.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrovel.dating.lib.R;

/**
 * Title, message and up to two buttons; a button hides when no text is set for it.
 */
public class CustomAlertDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnPositive;
    private Button btnNegative;

    public CustomAlertDialog(Context context) {
        mContext = context;
    }

    /**
     * Each call makes a fresh Dialog and replaces every view field, so a second call discards
     * whatever earlier setters did.
     */
    public CustomAlertDialog builder() {
        mDialog = new Dialog(mContext, R.style.Transparent);
        mDialog.setContentView(R.layout.dialog_custom_alert);
        tvTitle = mDialog.findViewById(R.id.tvTitle);
        tvMsg = mDialog.findViewById(R.id.tvMsg);
        btnPositive = mDialog.findViewById(R.id.btnPositive);
        btnNegative = mDialog.findViewById(R.id.btnNegative);
        return this;
    }

    public CustomAlertDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    /**
     * Also makes the title visible; if no title is ever set, the title keeps the visibility the
     * layout gives it.
     */
    public CustomAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomAlertDialog setMsg(int resId) {
        return setMsg(mContext.getString(resId));
    }

    public CustomAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    /**
     * The positive button, like the two-argument negative overload, always dismisses after its
     * listener runs.
     */
    public CustomAlertDialog setPositiveButton(int textId, View.OnClickListener listener) {
        return setButton(btnPositive, textId, true, listener);
    }

    public CustomAlertDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return setButton(btnNegative, textId, true, listener);
    }

    /**
     * dismissOnClick false leaves closing to the listener.
     */
    public CustomAlertDialog setNegativeButton(int textId, boolean dismissOnClick, View.OnClickListener listener) {
        return setButton(btnNegative, textId, dismissOnClick, listener);
    }

    /**
     * Shared by both buttons: it sets the text from a string resource, shows the button, and
     * replaces any earlier click listener.
     */
    private CustomAlertDialog setButton(Button button, int textId, final boolean dismissOnClick, final View.OnClickListener listener) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then only dismisses, or does nothing when
                // dismissOnClick is false.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing.
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
        return this;
    }

    public CustomAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    /**
     * A single button spans the whole width.
     */
    public CustomAlertDialog setIsThemeSingleButton(boolean single) {
        // Passing false leaves the negative button's visibility unchanged. Because
        // setNegativeButton makes the button visible again, call this after it if the button is to
        // stay hidden.
        btnNegative.setVisibility(single ? View.GONE : btnNegative.getVisibility());
        return this;
    }

    public TextView getMsgTextView() {
        return tvMsg;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
