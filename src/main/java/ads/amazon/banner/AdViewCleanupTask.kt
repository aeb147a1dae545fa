/*
 * Runnable that, only while the shared pending flag is still true, clears the listener proxy's
 * delegate and destroys the optional ad view.
 */
package ads.amazon.banner

import com.amazon.device.ads.DTBAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class AdViewCleanupTask(
    private val pending: AtomicBoolean,
    private val listenerHolder: DelegatingBannerListener,
    private val adView: DTBAdView?,
) : Runnable {
    override fun run() {
        if (pending.get()) {
            listenerHolder.delegate = null
            adView?.destroy()
        }
    }
}
