package com.norrovel.dating.browse.fragment;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Same steps as RequestReviewListener, but started from the rate button. It stores no rate-us
 * status on either outcome.
 */
class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
    ReviewRequestListener(RateBtnClickListener listener, ReviewManager manager) {
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // A fragment that has left its activity has nothing to launch the review on.
        if (this.listener.fragment.getActivity() == null) {
            return;
        }
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = this.manager.launchReviewFlow(this.listener.fragment.getActivity(), reviewInfo);
            flow.addOnCompleteListener(new ReviewFlowDoneListener(this));
        } else {
            // The request failed; continue regardless.
        }
    }

    final RateBtnClickListener listener;
    final ReviewManager manager;
}
