/*
 * Two-tab main screen. Both fragments are added once into flContent and switched by hide and show,
 * so each keeps its state. mShown tracks the visible one. Tapping Browse while Browse is already
 * shown posts a MainMenuItemClickEvent instead of switching.
 */
package com.norrovel.dating.basic.main.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.norrovel.dating.basic.R;
import com.norrovel.dating.basic.profile.fragment.libra.MyProfileFragmentLibra;
import com.norrovel.dating.browse.fragment.libra.BrowseFragmentLibra;
import com.norrovel.dating.lib.app.ToolbarActivity;
import com.norrovel.dating.lib.baseenum.MainMenuItemEnum;
import com.norrovel.dating.lib.event.MainMenuItemClickEvent;
import com.norrovel.dating.lib.utils.EventUtils;
import com.norrovel.dating.lib.viewinject.annotation.BindLayoutById;
import com.norrovel.dating.lib.viewinject.annotation.OnClickEvent;

/**
 * The main screen: Browse and Me behind two tabs. Tapping the shown Browse tab again takes the
 * list back to its top.
 */
@BindLayoutById(layoutId = "activity_main")
public class MainActivity extends ToolbarActivity {
    private Fragment mBrowse;
    private Fragment mMe;
    /**
     * After initUI this is always either mBrowse or mMe.
     */
    private Fragment mShown;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_me);
    }

    @Override
    protected void initUI() {
        mBrowse = new BrowseFragmentLibra();
        mMe = new MyProfileFragmentLibra();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flContent, mBrowse)
                .add(R.id.flContent, mMe)
                .hide(mMe)
                .commitNow();
        mShown = mBrowse;
    }

    @OnClickEvent(ids = {"tvTabBrowse", "tvTabMe"})
    public void onTabClick(View view) {
        // Any clicked id other than tvTabBrowse is treated as the Me tab.
        Fragment target = view.getId() == R.id.tvTabBrowse ? mBrowse : mMe;
        if (target == mShown) {
            if (target == mBrowse) {
                EventUtils.post(new MainMenuItemClickEvent(MainMenuItemEnum.NONE));
            }
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(mShown).show(target).commitNow();
        mShown = target;
        // The toolbar is visible only on Me and gone on Browse.
        mToolbar.setVisibility(target == mMe ? View.VISIBLE : View.GONE);
    }
}
