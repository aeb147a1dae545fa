/*
 * Runnable that defers a two-argument call: kind 0 sends a ReportingEvent to
 * ReportingController.b, and any other kind sends AdMetaInfo to i2.b.
 */
package analytics.tasks;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.i2;

import net.pubnative.lite.sdk.analytics.ReportingController;
import net.pubnative.lite.sdk.analytics.ReportingEvent;

public final class ReportingTask implements Runnable {
    /**
     * Every value besides 0 falls to the i2 branch, so second and third must then be an i2 and an
     * AdMetaInfo.
     */
    public final int kind;
    public final Object second;
    public final Object third;

    public ReportingTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.second = obj;
        this.third = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ReportingController.b((ReportingController) this.second, (ReportingEvent) this.third);
                break;
            default:
                i2.b((i2) this.second, (AdMetaInfo) this.third);
                break;
        }
    }
}
