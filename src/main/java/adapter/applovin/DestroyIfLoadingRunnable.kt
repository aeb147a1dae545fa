/*
 * Runs on the main thread and destroys the view only if the shared loading flag is still true at
 * that moment. A null view is skipped.
 */
package adapter.applovin

import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.atomic.AtomicBoolean

internal class DestroyIfLoadingRunnable(
    private val loading: AtomicBoolean,
    private val view: MaxAdView?,
) : Runnable {
    override fun run() {
        if (loading.get()) {
            view?.destroy()
        }
    }
}
