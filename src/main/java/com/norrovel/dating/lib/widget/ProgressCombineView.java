/*
 * Overlays a centred progress bar and message on the content it covers. Every state method makes
 * the overlay visible and chooses which child shows, except showContent, which hides the whole
 * overlay.
 */
package com.norrovel.dating.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovel.dating.lib.R;

/**
 * Covers the content while it loads, when it is empty, or when loading failed.
 */
public class ProgressCombineView extends FrameLayout {
    private final ProgressBar mProgress;
    private final TextView mMessage;

    public ProgressCombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden, so the content shows until a state method is called.
        showContent();
    }

    public void showLoading() {
        show(true, null);
    }

    public void showContent() {
        show(false, null);
        // show runs first to reset both children, then the whole overlay is hidden.
        setVisibility(GONE);
    }

    public void showEmpty() {
        // The empty state uses a fixed string resource, whereas showError shows the caller's text.
        show(false, getContext().getString(R.string.tips_list_empty));
    }

    public void showError(String msg) {
        show(false, msg);
    }

    private void show(boolean loading, String msg) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(loading ? VISIBLE : GONE);
        // A null message hides the text view, so showError(null) shows a blank overlay with no
        // spinner.
        mMessage.setVisibility(msg == null ? GONE : VISIBLE);
        mMessage.setText(msg);
    }
}
