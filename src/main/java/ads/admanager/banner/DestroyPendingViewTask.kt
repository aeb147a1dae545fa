/*
 * Main-thread runnable that destroys and detaches an Ad Manager view only if its pending flag is
 * still true when it runs. A view handed to an adapter in the meantime is left alone.
 */
package ads.admanager.banner

import app.extensions.removeFromParent
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class DestroyPendingViewTask(
    private val pending: AtomicBoolean,
    private val adView: AdManagerAdView
) : Runnable {

    override fun run() {
        if (pending.get()) {
            adView.destroy()
            adView.removeFromParent()
        }
    }
}
