/*
 * Handles the rate-us dialog's rate button by asking the Play review API for a ReviewInfo with
 * this fragment's context; ReviewRequestListener then launches the flow, and nothing stores a
 * rate-us status on this path.
 */
package com.norrovel.dating.browse.fragment;

import com.norrovel.dating.lib.dialog.MessageRateUsDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

class RateBtnClickListener implements MessageRateUsDialog.OnRateBtnClickListener {
    RateBtnClickListener(HobbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRateBtnClick() {
        ReviewManager manager = ReviewManagerFactory.create(this.fragment.getContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new ReviewRequestListener(this, manager));
    }

    final HobbyFragment fragment;
}
