/*
 * Runnable that carries two objects and, when it runs, hands them to one of three static methods
 * chosen by kind. Kind 0 sends a ReportingTracker to ReportingController.a. Kind 1 sends an
 * Activity to PangleInterstitialAdapter.a. Any other value sends AdMetaInfo to i2.a.
 */
package analytics.tasks;

import android.app.Activity;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.i2;
import com.ironsource.adapters.pangle.interstitial.PangleInterstitialAdapter;

import net.pubnative.lite.sdk.analytics.ReportingController;
import net.pubnative.lite.sdk.analytics.tracker.ReportingTracker;

public final class AdTrackingTask implements Runnable {
    /**
     * Each value fixes the types that second and third must have; a mismatch throws
     * ClassCastException in run.
     */
    public final int kind;
    public final Object second;
    public final Object third;

    public AdTrackingTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.second = obj;
        this.third = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ReportingController.a((ReportingController) this.second, (ReportingTracker) this.third);
                break;
            case 1:
                PangleInterstitialAdapter.a((PangleInterstitialAdapter) this.second, (Activity) this.third);
                break;
            default:
                i2.a((i2) this.second, (AdMetaInfo) this.third);
                break;
        }
    }
}
