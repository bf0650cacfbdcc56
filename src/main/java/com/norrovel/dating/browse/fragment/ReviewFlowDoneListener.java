package com.norrovel.dating.browse.fragment;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Last step of the rate-button review chain. The result is ignored and no status is stored.
 */
class ReviewFlowDoneListener implements OnCompleteListener<Void> {
    ReviewFlowDoneListener(ReviewRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Nothing to do once the review flow has finished.
    }

    final ReviewRequestListener listener;
}
