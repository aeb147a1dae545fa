/*
 * Resumes a loader's suspended load exactly once. An Ogury load error produces a failure result,
 * and a successful load produces a success result that carries a new rewarded controller. On
 * success it builds impression data from the request and load times, attaches the ad to the
 * controller, and swaps the ad's listener so that later display events go to the forwarder.
 */
package ads.rewarded

import adcontroller.ControllerListenerImpl
import adloader.LoadRequest
import bidding.LoadEvent
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryRewardedAd
import impression.ImpressionDataImpl
import kotlinx.coroutines.CancellableContinuation
import oguryprovider.partnerItem
import rewarded.Rewarded
import kotlin.coroutines.resume

internal class OguryRewardedLoadListener(
    private val continuation: CancellableContinuation<LoadEvent<Rewarded>>,
    private val loader: OguryRewardedLoader,
    private val request: LoadRequest,
    private val priceFloor: Double,
    private val timestamp: Long,
    private val adUnitId: String
) : OguryRewardedAdListenerAdapter() {
    override fun onAdError(ad: OguryRewardedAd, error: OguryAdError) {
        // Callbacks that arrive after the load was cancelled or already resumed are ignored.
        if (!continuation.isActive) {
            return
        }

        val result = loader.failResult(adUnitId, error.partnerItem(), error.code.toString())
        // Checked again after the result is built, so the continuation is resumed at most once.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }

    override fun onAdLoaded(ad: OguryRewardedAd) {
        if (!continuation.isActive) {
            return
        }

        // loadedTimestamp is read now, so loadedTimestamp minus requestTimestamp spans the SDK
        // load.
        val impression = ImpressionDataImpl(
            loader.adType,
            request.impressionId,
            priceFloor,
            requestTimestamp = timestamp,
            loadedTimestamp = loader.clock.now(),
            network = loader.provider.adNetwork,
            adUnit = adUnitId,
        )

        val controller = OguryRewardedController(
            impression = impression,
            controllerListener = ControllerListenerImpl(
                impression = impression,
                isListenerNeeded = true,
                settings = loader.adSettings,
            ), sessionTracker = loader.sessionTracker
        )
        controller.ad = ad
        // Replaces this load listener, so from now on impression, click, reward and close events
        // reach the controller instead of this object.
        ad.setListener(RewardedAdEventForwarder(controller))

        val result = loader.successResult(adUnitId, null, priceFloor, controller)
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
