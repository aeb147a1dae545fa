/*
 * Cancellation handler for the load coroutine. Whatever the cause, it passes the view and its
 * pending flag to destroyPendingAdView, which destroys the view only while it has not been handed
 * to an adapter.
 */
package ads.admanager.banner

import com.google.android.gms.ads.admanager.AdManagerAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class PendingViewCancelHandler(
    private val loader: AdManagerBannerLoader,
    private val pending: AtomicBoolean,
    private val adView: AdManagerAdView
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        AdManagerBannerLoader.destroyPendingAdView(loader, pending, adView)
    }
}
