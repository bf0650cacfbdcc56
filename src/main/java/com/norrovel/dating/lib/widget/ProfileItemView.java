/*
 * A TextView for one profile row's value; setTvContent only sets the text.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The value of a profile row.
 */
public class ProfileItemView extends TextView {
    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTvContent(String content) {
        setText(content);
    }
}
