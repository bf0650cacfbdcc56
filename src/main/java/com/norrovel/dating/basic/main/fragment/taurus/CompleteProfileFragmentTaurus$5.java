package com.norrovel.dating.basic.main.fragment.taurus;

import android.view.View;

class CompleteProfileFragmentTaurus$5 implements View.OnClickListener {
    final CompleteProfileFragmentTaurus fragment;

    CompleteProfileFragmentTaurus$5(CompleteProfileFragmentTaurus outer) {
        fragment = outer;
    }

    public void onClick(View v) {
        // Dismisses without recording anything in ServiceAgreementCache, unlike the accepting
        // listener.
        CompleteProfileFragmentTaurus.access$1000(fragment).dismiss();
    }
}
