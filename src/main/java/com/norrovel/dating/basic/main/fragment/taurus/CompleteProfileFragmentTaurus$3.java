package com.norrovel.dating.basic.main.fragment.taurus;

import android.os.Bundle;
import android.view.View;

class CompleteProfileFragmentTaurus$3 implements View.OnClickListener {
    final CompleteProfileFragmentTaurus fragment;

    CompleteProfileFragmentTaurus$3(CompleteProfileFragmentTaurus outer) {
        fragment = outer;
    }

    /**
     * Opens Settings with the same extra_target_page as the sibling listener, but with target_tab
     * 272.
     */
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_target_page", 274);
        bundle.putInt("target_tab", 272);
        fragment.openPage("Settings", bundle);
    }
}
