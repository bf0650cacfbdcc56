package com.norrovel.dating.basic.main.fragment.taurus;

import android.os.Bundle;
import android.view.View;

class CompleteProfileFragmentTaurus$4 implements View.OnClickListener {
    final CompleteProfileFragmentTaurus fragment;

    CompleteProfileFragmentTaurus$4(CompleteProfileFragmentTaurus outer) {
        fragment = outer;
    }

    /**
     * Opens Settings with extra_target_page 274 like the sibling listener, but with target_tab
     * 273.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_target_page", 274);
        bundle.putInt("target_tab", 273);
        fragment.openPage("Settings", bundle);
    }
}
