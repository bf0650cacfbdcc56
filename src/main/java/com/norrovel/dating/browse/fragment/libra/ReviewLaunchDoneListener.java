/*
 * Completion listener for the review flow that ReviewRequestListener launches; it ignores the
 * result, so no rate-us status is stored on the rate-button path.
 */
package com.norrovel.dating.browse.fragment.libra;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

        class ReviewLaunchDoneListener implements OnCompleteListener<Void> {
            ReviewLaunchDoneListener(ReviewRequestListener listener) {this.listener = listener;}

            @Override
            public void onComplete(Task<Void> task) {
                // Nothing to do once the review flow ends
                 }

            ReviewRequestListener listener;
        }
