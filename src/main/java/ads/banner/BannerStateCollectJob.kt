/*
 * Collects banner states from the holder's shared flow and turns each into a click-protection
 * event for the container's controller; state 1 also makes that banner the current one.
 */
package ads.banner

import app.ads.ccprotection.CCProtectionEvent
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asSharedFlow

private class Collector<T : BannerStateInfo>(val container: BannerContainer2) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val controller = container.controller

        // Extract Banner object
        val banner = value.banner

        when (value.state) {
            1 -> {
                // The shown banner becomes the current one
                container.bannerRef = WeakReference(banner)
                controller.dispatch(CCProtectionEvent.BannerShowing(banner.impressionData))
            }

            2 -> {
                controller.dispatch(CCProtectionEvent.BannerClicked(banner.impressionData))
            }

            3 -> {
                controller.dispatch(CCProtectionEvent.BannerDoubleClicked(banner.impressionData))
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
internal suspend fun BannerContainer2.collectBannerState(holder: ServiceHolder) {
    // Collecting a shared flow never completes normally, so this suspends until its coroutine is
    // cancelled.
    holder.serviceLazy.value.asSharedFlow().collect(Collector(this))
}
