/*
 * Starts the Play in-app review when the rate button of MessageRateUsDialog is clicked. It creates
 * a ReviewManager from the fragment's context, requests the review info, and hands the result to
 * ReviewRequestListener together with this listener and the same manager.
 */
package com.norrovel.dating.browse.fragment.libra;

import com.norrovel.dating.lib.dialog.MessageRateUsDialog;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

        class RateUsClickListener implements MessageRateUsDialog.OnRateBtnClickListener {
            RateUsClickListener(BrowseFragmentLibra fragment) {this.fragment = fragment;}

            @Override
            public void onRateBtnClick() {
                ReviewManager manager = ReviewManagerFactory.create(fragment.getContext());

                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(new ReviewRequestListener(this, manager));

            }

            BrowseFragmentLibra fragment;
        }
