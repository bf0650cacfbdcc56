package com.norrovel.dating.basic.profile.fragment.libra;

import android.view.View;

class MyProfileFragmentLibra$9$1$1 implements View.OnClickListener {
    final MyProfileFragmentLibra$9$1 parent;

    MyProfileFragmentLibra$9$1$1(MyProfileFragmentLibra$9$1 o) {
        this.parent = o;
    }

    /**
     * OK button of the username dialog; hands off to access$3600.
     */
    public void onClick(View v) {
        MyProfileFragmentLibra.access$3600(parent.parent.fragment);
    }
}
