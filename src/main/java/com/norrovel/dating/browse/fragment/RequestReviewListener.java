package com.norrovel.dating.browse.fragment;

import com.norrovel.dating.lib.cache.RateUsStatusStore;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Second step of the rate-us review: with a ReviewInfo it launches the in-app review. If the
 * request fails, STATUS_LATER is stored so the prompt can come again.
 */
class RequestReviewListener implements OnCompleteListener<ReviewInfo> {
    RequestReviewListener(HobbyFragment fragment, ReviewManager manager) {
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        // A fragment that has left its activity has nothing to launch the review on.
        if (this.fragment.getActivity() == null) {
            return;
        }
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = this.manager.launchReviewFlow(this.fragment.getActivity(), reviewInfo);
            flow.addOnCompleteListener(new LaunchReviewListener(this));
        } else {
            // The request failed; ask again later.
            RateUsStatusStore.store(this.fragment.getContext(), "STATUS_LATER");
        }
    }

    final HobbyFragment fragment;
    final ReviewManager manager;
}
