/*
 * Runs the Play In-App Review flow. It asks for a ReviewInfo asynchronously and, only if that
 * request succeeds, launches the review flow on the controller's activity. Every failure is
 * dropped without a retry or a report back to the caller.
 */
package com.talsanix.rl.Services.StoreRating;

import android.app.Activity;

import com.talsanix.rl.LogicControler;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class AppRater {

    protected LogicControler _LogicControler = null;

    public void ShowReviews(LogicControler logicControler) {

        _LogicControler = logicControler;

        Activity activity = _LogicControler.GetMainActivity();

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // A failed request ends here silently, and ShowReviewInfo is never reached.
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                ShowReviewInfo(manager, activity, reviewInfo );
            }
        });

    }

    private void ShowReviewInfo(ReviewManager manager, Activity activity, ReviewInfo reviewInfo ) {
        if(manager == null) {
            return;
        }
        // Exceptions from launching are swallowed, so a rating attempt never propagates an error
        // to the caller.
        try {
            Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
            if (flow == null) {
                return;
            }
            flow.addOnCompleteListener(task -> {
                // Nothing to do once the review flow has finished.
            });
        } catch (Exception e) {

        }
    }

}
