/*
 * Cancellation handler for the load coroutine. It ignores the throwable and passes the view and
 * loading flag to the loader's main-thread destroy.
 */
package adapter.applovin

import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class ViewDestroyCallback(
    private val owner: ApplovinBannerLoader,
    private val loading: AtomicBoolean,
    private val view: MaxAdView,
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        owner.destroyOnMainThread(loading, view)
    }
}
