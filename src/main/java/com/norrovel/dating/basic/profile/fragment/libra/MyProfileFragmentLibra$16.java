package com.norrovel.dating.basic.profile.fragment.libra;

import com.norrovel.dating.lib.app.App;
import com.norrovel.dating.lib.utils.ToastUtils;

class MyProfileFragmentLibra$16 implements Runnable {
    final MyProfileFragmentLibra fragment;
    final String topMsg;

    MyProfileFragmentLibra$16(MyProfileFragmentLibra libra, String topMsg) {
        this.fragment = libra;
        this.topMsg = topMsg;
    }

    /**
     * Uses the App instance as context rather than the fragment, at success level.
     */
    public void run() {
        ToastUtils.textToast(App.getInstance(), topMsg, 2, ToastUtils.TOAST_LEVEL_SUCCESS);
    }
}
