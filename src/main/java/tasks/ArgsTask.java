/*
 * Packs a target and two arguments into a Runnable. When run, it casts them to the types that kind
 * selects and makes one call with them. Kinds 0 to 3 each pick fixed types and a method, and every
 * other kind value falls to the default branch. The casts happen only inside run, so a stored
 * object that does not fit its kind shows up as a ClassCastException when the task runs, not when
 * it is built.
 */
package tasks;

import android.app.Activity;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsSession;

import com.applovin.impl.g1;
import com.ironsource.Ce;
import com.ironsource.te_2;
import com.ironsource.ve_2;
import com.vungle.ads.internal.downloader.k;

import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAd;
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAdPresentListener;

import java.util.List;

public final class ArgsTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * The arguments are ordered target, first, second, kind, and nothing is checked against kind
     * here.
     */
    public ArgsTask(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.lormetix.adn.u.m.a_2 listener = (com.lormetix.adn.u.m.a_2) target;
                com.lormetix.adn.a.m entity = (com.lormetix.adn.a.m) first;
                com.lormetix.adn.j.f_2 video = (com.lormetix.adn.j.f_2) second;
                // Kind 0 is the only instance call; kinds 1 to 4 pass the target itself as the
                // first argument of a static method.
                listener.b(entity, video);
                break;
            case 1:
                g1 service = (g1) target;
                List list = (List) first;
                CustomTabsSession session = (CustomTabsSession) second;
                g1.a(service, list, session);
                break;
            case 2:
                Context context = (Context) target;
                ve_2 interstitialAd = (ve_2) first;
                te_2 interstitialListener = (te_2) second;
                Ce.e(context, interstitialAd, interstitialListener);
                break;
            case 3:
                InternalGAMFullscreenAd ad = (InternalGAMFullscreenAd) target;
                Activity activity = (Activity) first;
                InternalGAMFullscreenAdPresentListener presentListener = (InternalGAMFullscreenAdPresentListener) second;
                InternalGAMFullscreenAd.h(ad, activity, presentListener);
                break;
            // This branch also runs for negative values and for anything above 3.
            default: // case 4:
                k downloader = (k) target;
                com.vungle.ads.internal.downloader.h task = (com.vungle.ads.internal.downloader.h) first;
                com.vungle.ads.internal.downloader.d status = (com.vungle.ads.internal.downloader.d) second;
                com.vungle.ads.internal.downloader.h.a(downloader, task, status);
                break;
        }
    }
}
