/*
 * Handles the review-info result for the listener that BrowseFragmentLibra.newReviewFlowListener
 * creates. On success it launches the review flow on the fragment's activity and passes itself to
 * ReviewFlowRateListener, which records the final status. On failure it stores STATUS_LATER
 * through RateUsStatusStore straight away.
 */
package com.norrovel.dating.browse.fragment.libra;

import com.norrovel.dating.lib.cache.RateUsStatusStore;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

        class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
            ReviewFlowListener(BrowseFragmentLibra fragment, ReviewManager manager) {
                this.fragment = fragment;
                this.manager = manager;
            }

            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // A fragment that has left its activity has nothing to launch the review on.
                if (fragment.getActivity() == null) {
                    return;
                }
                if (task.isSuccessful()) {

                    // We can get the ReviewInfo object

                    ReviewInfo reviewInfo = task.getResult();

                    // The flow is launched by the manager that answered the request, using the
                    // ReviewInfo it returned.
                    Task<Void> flow = manager.launchReviewFlow(fragment.getActivity(), reviewInfo);

                    flow.addOnCompleteListener(new ReviewFlowRateListener(this));

                } else {

                    // The review request failed; ask again later.

                    RateUsStatusStore.store(fragment.getContext(), "STATUS_LATER");

                }
            }

            /**
             * ReviewFlowRateListener reads this field through its listener to reach the context
             * for storing the status.
             */
            BrowseFragmentLibra fragment;
            ReviewManager manager;
        }
