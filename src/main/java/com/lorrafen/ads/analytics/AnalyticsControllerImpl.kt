/*
 * Gathers analytics trackers from AnalyticsParams and acts as both ScreenNameController and
 * StabilityTracker by forwarding calls. setScreenName goes to screenNameTracker, and getStartTime
 * and getElapsedTime go to stabilityMonitor. The same two objects are also kept under their
 * interface types in private @Keep fields.
 */
package com.lorrafen.ads.analytics

import androidx.annotation.Keep
import analyticsdeps.AnalyticsParams
import appupdate.AppUpdateTracker
import screen.analytics.ScreenNameController
import screen.analytics.ScreenNameTracker
import screenshot.ScreenshotTracker
import session.SessionEventManager
import spenttime.SpentTimeTracker
import stability.SessionTimes
import stability.StabilityTracker

internal class AnalyticsControllerImpl(
    params: AnalyticsParams
) : ScreenNameController, StabilityTracker {

    val screenNameTracker: ScreenNameTracker = params.screenNameTracker

    val stabilityMonitor: SessionTimes = params.stabilityMonitor

    @Keep
    private val screenshotTracker: ScreenshotTracker = params.screenshotTracker

    @Keep
    private val spentTimeTracker: SpentTimeTracker = params.spentTimeTracker

    @Keep
    private val appUpdateTracker: AppUpdateTracker = params.appUpdateTracker

    @Keep
    private val sessionEventManager: SessionEventManager = params.sessionEventManager

    @Keep
    private val screenNameController: ScreenNameController = screenNameTracker

    @Keep
    private val stabilityTracker: StabilityTracker = stabilityMonitor

    override fun setScreenName(screenName: String?) {
        screenNameTracker.setScreenName(screenName)
    }

    /**
     * Both times come from the SessionTimes object passed in params, and nothing is cached here.
     */
    override fun getStartTime(): Long = stabilityMonitor.getStartTime()

    override fun getElapsedTime(): Long = stabilityMonitor.getElapsedTime()
}
