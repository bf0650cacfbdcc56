/*
 * Records the rate-us status once the Play in-app review flow ends: STATUS_HAVE_RATE when the
 * launch task succeeded, otherwise STATUS_LATER, stored with the fragment context reached through
 * the RequestReviewListener that created it.
 */
package com.norrovel.dating.browse.fragment;

import com.norrovel.dating.lib.cache.RateUsStatusStore;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

class LaunchReviewListener implements OnCompleteListener<Void> {
    LaunchReviewListener(RequestReviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            RateUsStatusStore.store(this.listener.fragment.getContext(), "STATUS_HAVE_RATE");
        } else {
            RateUsStatusStore.store(this.listener.fragment.getContext(), "STATUS_LATER");
        }
    }

    final RequestReviewListener listener;
}
