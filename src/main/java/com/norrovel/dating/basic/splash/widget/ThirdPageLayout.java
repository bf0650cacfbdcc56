/*
 * Builds the third splash intro page by filling the shared page layout with the third page's text.
 */
package com.norrovel.dating.basic.splash.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norrovel.dating.basic.R;

/**
 * Intro page 3 of the splash screen.
 */
public class ThirdPageLayout extends FrameLayout {
    public ThirdPageLayout(Context context) {
        super(context);
        // With this as root the layout is attached here, so getChildAt(0) is its root view, which
        // must be a TextView.
        LayoutInflater.from(context).inflate(R.layout.layout_splash_page, this);
        ((TextView) getChildAt(0)).setText(R.string.splash_page_3);
    }
}
