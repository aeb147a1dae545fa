/*
 * Main-thread task posted by destroyIfInactive. If the shared active flag is still true when it
 * runs, it clears the banner's listener, destroys the banner and detaches it.
 */
package ads.bidmachine

import app.extensions.ViewUtils
import io.bidmachine.banner.BannerView
import java.util.concurrent.atomic.AtomicBoolean

class DestroyViewRunnable(
    private val active: AtomicBoolean,
    private val view: BannerView
) : Runnable {

    override fun run() {
        // The flag is checked when the task runs rather than when it is posted, so a load that
        // succeeded in between keeps its view.
        if (active.get()) {
            view.run {
                listener = null
                destroy()
                ViewUtils.detach(this)
            }
        }
    }

}
