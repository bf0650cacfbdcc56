/*
 * Second step of the rate-button path: it receives the review-info result that RateUsClickListener
 * requested. It uses that listener's fragment for the activity check and for launching the flow
 * with the same manager, then attaches ReviewLaunchDoneListener. A failed request is dropped and
 * nothing is stored, unlike in ReviewFlowListener.
 */
package com.norrovel.dating.browse.fragment.libra;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

        class ReviewRequestListener implements OnCompleteListener<ReviewInfo> {
            ReviewRequestListener(RateUsClickListener listener, ReviewManager manager) {
                this.listener = listener;
                this.manager = manager;
            }

            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // A fragment that has left its activity has nothing to launch the review on.
                if (listener.fragment.getActivity() == null) {
                    return;
                }
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();

                    Task<Void> flow = manager.launchReviewFlow(listener.fragment.getActivity(), reviewInfo);

                    flow.addOnCompleteListener(new ReviewLaunchDoneListener(this));
                }
            }

            RateUsClickListener listener;
            ReviewManager manager;
        }
