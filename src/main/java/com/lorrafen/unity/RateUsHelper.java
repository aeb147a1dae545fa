/*
 * Opens a package's store listing and starts the in-app review flow, both on
 * UnityPlayer.currentActivity. OpenAppInPlayStore tries a market: link first, and tries the web
 * store page only if starting that link throws. ShowRateUsDialog requests review info and hands
 * completion to a ReviewFlowListener. onRateFlowComplete passes through handleRateFlowComplete and
 * launches the flow only when the request succeeded.
 */
package com.lorrafen.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import plugin.ReviewFlowListener;

public class RateUsHelper {
    private static final String MARKET_APP_DETAILS_ID = "market://details?id=";
    private static final String MARKET_WEB_DETAILS_ID = "https://play.google.com/store/apps/details?id=";

    private static boolean OpenLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity succeed even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(link));
        try {
            RateUsHelper.safeStartActivity(context, intent);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static void OpenAppInPlayStore(String package_id) {
        Activity unity_activity = UnityPlayer.currentActivity;
        String prefix = MARKET_APP_DETAILS_ID;
        String link = prefix + package_id;
        boolean res = OpenLink(unity_activity, link);
        if (!res) {
            prefix = MARKET_WEB_DETAILS_ID;
            String link2 = prefix + package_id;
            // The result of this second attempt is not checked, so if it also fails nothing
            // further happens.
            OpenLink(unity_activity, link2);
        }
    }

    public static void ShowRateUsDialog() {
        Activity act = UnityPlayer.currentActivity;
        final ReviewManager reviewManager = ReviewManagerFactory.create(act);
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        ReviewFlowListener listener = new ReviewFlowListener(reviewManager, act);
        request.addOnCompleteListener(listener);
    }

    private static void ShowRateUsDialogOnCompleteListener(@NonNull Task<ReviewInfo> request, ReviewManager reviewManager, Activity act) {
        // A failed request launches nothing and reports no error.
        if (request.isSuccessful()) {
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(act, reviewInfo);
        }
    }

    /**
     * Arguments are passed by position: reviewInfo carries the ReviewManager, request the Activity
     * and act the Task.
     */
    private static void handleRateFlowComplete(ReviewManager reviewInfo, Activity request, Task act) {
        RateUsHelper.ShowRateUsDialogOnCompleteListener(act, reviewInfo, request);
    }

    public static void onRateFlowComplete(ReviewManager reviewManager, Activity act, Task request) {
        RateUsHelper.handleRateFlowComplete(reviewManager, act, request);
    }

    public static void safeStartActivity(Context context, Intent unchecked) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns silently; an intent that no activity can handle throws back to the
        // caller, where OpenLink catches it.
        if (unchecked == null) {
            return;
        }
        context.startActivity(unchecked);
    }
}
