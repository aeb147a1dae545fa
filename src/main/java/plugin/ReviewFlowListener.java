/*
 * The listener keeps the review manager and activity it was built with and hands them, with the
 * finished request task, to RateUsHelper; onComplete runs whether the task succeeded or failed, so
 * the helper gets failed requests too.
 */
package plugin;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.lorrafen.unity.RateUsHelper;

/**
 * Answer of the in-app review request: hands it to RateUsHelper, which launches the review flow.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    private final ReviewManager reviewManager;
    private final Activity activity;

    public ReviewFlowListener(ReviewManager reviewManager, Activity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> request) {
        RateUsHelper.onRateFlowComplete(reviewManager, activity, request);
    }
}
