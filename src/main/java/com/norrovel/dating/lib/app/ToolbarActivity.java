package com.norrovel.dating.lib.app;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import com.norrovel.dating.lib.R;

/**
 * A screen whose layout holds a Toolbar with id "toolbar": a centred title and a back icon.
 */
public abstract class ToolbarActivity extends BaseActivity {
    protected Toolbar mToolbar;
    private TextView mCenterTitle;

    @Override
    void afterInject() {
        mToolbar = findViewById(R.id.toolbar);
        mCenterTitle = new TextView(this);
        // the title's view is as tall as the toolbar: centre its text in it
        mCenterTitle.setGravity(Gravity.CENTER_VERTICAL);
        mToolbar.addView(mCenterTitle, new Toolbar.LayoutParams(Gravity.CENTER));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initTopBar();
    }

    protected void initTopBar() {
    }

    protected void setCenterTitle(int resId) {
        mCenterTitle.setText(resId);
    }

    protected void setCenterTitleSize(float sizeSp) {
        mCenterTitle.setTextSize(sizeSp);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }
}
