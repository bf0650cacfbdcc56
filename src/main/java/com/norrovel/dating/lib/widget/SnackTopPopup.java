/*
 * A full-width popup holding one padded text view with the message; showing it and choosing its
 * anchor are left to the caller.
 */
package com.norrovel.dating.lib.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovel.dating.lib.R;

/**
 * A message bar dropped below the toolbar.
 */
public class SnackTopPopup extends PopupWindow {
    public SnackTopPopup(Activity activity, String msg) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setBackgroundResource(R.color.snack_background);
        text.setTextColor(activity.getColor(android.R.color.white));
        // The padding is in raw pixels, not dp, so its on-screen size changes with screen density.
        text.setPadding(32, 24, 32, 24);
        setContentView(text);
        setOutsideTouchable(true);
    }
}
