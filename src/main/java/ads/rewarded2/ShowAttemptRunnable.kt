/*
 * Performs one show attempt and hands back its outcome through a shared BooleanRef plus a
 * CountDownLatch for the caller to await. While prebid, mediator or postbid loading is active (the
 * latter two only if their LanviTec setting is on), it shows LanviTec. Otherwise it stops the
 * mediator, tries the current ad and falls back to LanviTec.
 */
package ads.rewarded2

import android.app.Activity
import app.scopes.AppScopes
import java.util.concurrent.CountDownLatch
import java.util.logging.Level
import kotlinx.coroutines.launch
import logs.RewardedLog

class ShowAttemptRunnable(
    private val result: kotlin.jvm.internal.Ref.BooleanRef,
    private val latch: CountDownLatch,
    private val controller: RewardedControllerImpl,
    private val adType: String,
    private val activity: Activity
) : Runnable {

    override fun run() {

        try {

            // Stays true only when the current ad is shown; every other branch replaces it with
            // the LanviTec result.
            var res = true

            // Branch order sets priority: an active prebid job wins even when mediator or postbid
            // loading is also running.
            if (controller.prebidJob?.isActive == true) {

                if (RewardedLog.isEnabled) {
                    RewardedLog.logger.log(Level.INFO, "Show attempt lanvitec: prebid in progress")
                }

                res = controller.showLanviTec(adType, activity)

            } else if (controller.mediatorJob?.isActive == true && controller.settings.isMediatorLanviTecEnabled) {

                if (RewardedLog.isEnabled) {
                    RewardedLog.logger.log(Level.INFO, "Show attempt lanvitec: mediator in progress")
                }

                res = controller.showLanviTec(adType, activity)

            } else if (controller.loading && controller.settings.isPostBidLanviTecEnabled) {

                if (RewardedLog.isEnabled) {
                    RewardedLog.logger.log(Level.INFO, "Show attempt lanvitec: postbid in progress")
                }

                res = controller.showLanviTec(adType, activity)

            } else {

                try {

                    controller.forceStopMediator(
                        usePostbid = false,
                        usePrebid = true
                    )

                    val ad = controller.getCurrentAd2()

                    if (RewardedLog.isEnabled) {
                        RewardedLog.logger.log(Level.INFO, "Show attempt ad: ${ad?.impressionData?.network}")
                    }

                    var isShown = false

                    // Try to show current ad
                    if (ad != null && ad.show(activity, adType)) {

                        controller.showTracker.onAdShown()
                        controller.setLanviTecAd(null)

                        val channel = controller.lanviTecChannel

                        // Emission runs on the app scope because run() is not a suspend function
                        // and cannot call emit directly.
                        AppScopes.appScope.launch {
                            channel.emit(ad.impressionData)
                        }

                        isShown = true
                    }

                    if (!isShown) {

                        if (RewardedLog.isEnabled) {
                            RewardedLog.logger.log(Level.INFO, "Show attempt lanvitec: failed to show ad")
                        }

                        controller.setCurrentAd(null)

                        val lanviTecResult = controller.showLanviTec(adType, activity)

                        if (!lanviTecResult) {
                            // Caching is scheduled only when both the current ad and LanviTec
                            // fail.
                            controller.scheduleCache(true)
                        }

                        res = lanviTecResult
                    }

                } catch (ex: Exception) {

                    // Any exception from stopping the mediator or showing the ad still falls back
                    // to LanviTec; an exception here reaches the outer catch.
                    val lanviTecResult = controller.showLanviTec(adType, activity)
                    res = lanviTecResult
                }
            }

            // Skipped if an exception escapes, leaving result at the caller's initial value.
            result.element = res

        } catch (ignored: Exception) {
        } finally {
            latch.countDown()
        }
    }
}
