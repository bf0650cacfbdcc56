package com.norrovel.dating.basic.main.fragment.taurus;

import android.view.View;

import com.norrovel.dating.basic.main.cache.ServiceAgreementCache;

class CompleteProfileFragmentTaurus$6 implements View.OnClickListener {
    final CompleteProfileFragmentTaurus fragment;
    final CompleteProfileFragmentTaurus.AgreementListener agreementListener;

    CompleteProfileFragmentTaurus$6(CompleteProfileFragmentTaurus outer, CompleteProfileFragmentTaurus.AgreementListener agreementListener) {
        fragment = outer;
        this.agreementListener = agreementListener;
    }

    /**
     * Acceptance is saved before the dismiss, then agree() runs. With a null listener, the
     * acceptance is still saved and the dialog still closes.
     */
    public void onClick(View v) {
        ServiceAgreementCache.saveWriteAboutShowAgreementCache();
        CompleteProfileFragmentTaurus.access$1000(fragment).dismiss();
        if(agreementListener != null) {
            agreementListener.agree();
        }
    }
}
