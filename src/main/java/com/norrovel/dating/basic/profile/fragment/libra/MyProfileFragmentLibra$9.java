package com.norrovel.dating.basic.profile.fragment.libra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norrovel.dating.lib.utils.ScreenUtils;

class MyProfileFragmentLibra$9 implements View.OnClickListener {
    final MyProfileFragmentLibra fragment;

    MyProfileFragmentLibra$9(MyProfileFragmentLibra libra) {
        this.fragment = libra;
    }

    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as empty.
        String userName = this.fragment.mEditUserNameDialog.getContent().trim();
        ScreenUtils.hideSoftKeyboardIfShow(this.fragment.mActivity);
        Bundle bundle = new Bundle();
        bundle.putInt("target_tab", 1);
        bundle.putString("extra_open_from", "Login");
        bundle.putInt("feedback_topic", 1);
        // Both branches open ForgotPsw with the same bundle. Only a non-empty name adds
        // EXTRA_IS_NEED_SHOW_USERNAME set to false.
        if (!TextUtils.isEmpty(userName)) {
            bundle.putBoolean("EXTRA_IS_NEED_SHOW_USERNAME", false);
            this.fragment.openPage("ForgotPsw", bundle);
            return;
        }
        this.fragment.openPage("ForgotPsw", bundle);
    }
}
