/*
 * Paints a span of text in a fixed colour, underlined or not, and passes each tap on that span to
 * the View.OnClickListener given at construction.
 */
package com.norrovel.dating.basic.sign.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class AccountController {
    /**
     * A link span in the given colour that hands taps to the listener.
     */
    public static class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private final int mColor;
        private final boolean mShowUnderline;

        public Clickable(View.OnClickListener listener, int color, boolean showUnderline) {
            mListener = listener;
            mColor = color;
            mShowUnderline = showUnderline;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mColor);
            // super is not called, so the paint's default link colour and underline do not apply
            // and only these two settings take effect.
            ds.setUnderlineText(mShowUnderline);
        }
    }
}
