/*
 * Gives every screen one fixed onCreate sequence for subclasses to hook into. It reads the extras
 * first, shows the layout named by @BindLayoutById, and injects views and click handlers. It then
 * runs afterInject, sets a light status bar and finally calls initUI, so by initUI the extras,
 * views and toolbar are all ready. openPage starts other screens by action name within this
 * package.
 */
package com.norrovel.dating.lib.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norrovel.dating.lib.bean.profile.UserBean;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.utils.MasonViewUtils;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;

/**
 * Base screen: reads the extras, shows the @BindLayoutById layout, injects views and clicks, sets
 * the status bar, then builds the UI.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Activity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Runs before the layout and initUI, so fields read from the intent are ready for both.
        getExtraData();
        MasonViewUtils viewUtils = MasonViewUtils.getInstance(this);
        // Read from the runtime class, so the subclass's annotation decides the layout. With no
        // annotation no layout is set here.
        BindLayoutById layout = getClass().getAnnotation(BindLayoutById.class);
        if (layout != null) {
            setContentView(viewUtils.getLayoutId(layout.layoutId()));
        }
        // Injection runs even without the annotation, against whatever the decor view holds.
        viewUtils.inject(this, getWindow().getDecorView());
        // Package-private hook. ToolbarActivity uses it to build the toolbar before the status bar
        // and initUI.
        afterInject();
        setStatusBar();
        initUI();
    }

    void afterInject() {
    }

    protected void getExtraData() {
    }

    protected void initUI() {
    }

    public void setStatusBar() {
        UltimateBarX.with(this).light(true).applyStatusBar();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Starts the activity that declares the page name as an intent action in this package.
     */
    public void openPage(String page, Bundle extras) {
        // An implicit intent limited to this package, so only an activity here that declares the
        // page name as an action can take it.
        Intent intent = new Intent(page).setPackage(getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void saveUser(UserBean user) {
        App.saveUser(user);
    }
}
