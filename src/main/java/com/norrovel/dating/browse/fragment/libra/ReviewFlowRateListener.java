/*
 * Records how a launched in-app review flow ended: a successful task stores STATUS_HAVE_RATE and
 * any other result stores STATUS_LATER. Both go through RateUsStatusStore, using the context of
 * the fragment reached through the ReviewFlowListener it was given.
 */
package com.norrovel.dating.browse.fragment.libra;

import com.norrovel.dating.lib.cache.RateUsStatusStore;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

        class ReviewFlowRateListener implements OnCompleteListener<Void> {
            ReviewFlowRateListener(ReviewFlowListener listener) {this.listener = listener;}

            @Override
            public void onComplete(Task<Void> task) {
                // Remember the outcome of the review flow
                if (task.isSuccessful()) {

                    RateUsStatusStore.store(listener.fragment.getContext(), "STATUS_HAVE_RATE");
                } else {

                    RateUsStatusStore.store(listener.fragment.getContext(), "STATUS_LATER");
                }
            }

            ReviewFlowListener listener;
        }
