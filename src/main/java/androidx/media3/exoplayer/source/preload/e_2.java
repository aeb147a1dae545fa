/*
 * Kind 0 sends the target to PreloadMediaSource.b, 1 to ViewControllerVast.d, 2 to Ha.b, and every
 * other value to APSBannerAdapter.c.
 */
package androidx.media3.exoplayer.source.preload;

import com.inmobi.media.Ha;
import com.ironsource.adapters.aps.banner.APSBannerAdapter;

import net.pubnative.lite.sdk.vpaid.vast.ViewControllerVast;

/* Runs one of several unrelated tasks, chosen by the kind index given at construction. */
public final class e_2 implements Runnable {
    /**
     * Kind index, fixed at construction, that selects the branch in run.
     */
    public final int b;
    /**
     * Target whose type must match the branch kind selects, or run throws ClassCastException.
     */
    public final Object c;

    public e_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                PreloadMediaSource.b((PreloadMediaSource) this.c);
                return;
            case 1:
                ViewControllerVast.d((ViewControllerVast) this.c);
                return;
            case 2:
                Ha.b((Ha) this.c);
                return;
            // Any kind other than 0, 1 or 2 lands here; for example, kind 5 runs
            // APSBannerAdapter.c.
            default:
                APSBannerAdapter.c((APSBannerAdapter) this.c);
                return;
        }
    }
}
