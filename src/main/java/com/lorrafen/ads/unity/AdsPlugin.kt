/*
 * Connects static entry points called from Unity to one shared ads component, and most of them
 * pass their arguments straight through. Init reads a logging flag from JSON and waits on the
 * Unity dispatcher for the component's init job. It then sends an initialized message and starts
 * forwarding ad availability changes. Interstitial and rewarded state streams are started by their
 * Enable calls and cancelled by their Disable calls, each under its own lock. Their integer states
 * become string names sent as Unity messages.
 */
package com.lorrafen.ads.unity

import androidx.annotation.Px
import ads.banner.BannerLoaderConfig
import com.lorrafen.ads.Ads
import com.lorrafen.ads.AdsComponent
import com.lorrafen.consent2.unity.UnitySchedulers
import java.util.logging.Level
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.LogHolder
import org.json.JSONException
import app.flow2.AppScopes
import unity.UnityDispatchers
import unity.UnityMessage
import unity.UnityParams

public object AdsPlugin {

    /**
     * Fetched once when the object is first used, and shared by every method here.
     */
    private val adsManager: AdsComponent = Ads.getInstance()

    /**
     * Holds the running interstitial state collector, or null when none runs; it is written only
     * while interstitialLock is held.
     */
    private var interstitialJob: Job? = null
    private val interstitialLock = Any()

    private var rewardedJob: Job? = null
    private val rewardedLock = Any()

    @JvmStatic
    public fun AdsInit(params: String) {
        val initParams = UnityParams.parse(params, "couldn't parse init params")

        // If the key is missing, LogHolder.level keeps its current value.
        if (initParams.has("logs")) {
            // A value that getBoolean can't read throws JSONException and is treated as false, so
            // logging is switched off rather than init failing.
            val logsEnabled = try {
                initParams.json.getBoolean("logs")
            } catch (e: JSONException) {
                false
            }
            val level = if (logsEnabled)
                Level.ALL
            else
                Level.OFF

            LogHolder.level = level
        }

        AppScopes.defaultScope.launch {
            withContext(UnityDispatchers.dispatcher) {
                // join suspends until the component's init job finishes, so Unity receives
                // EASdkInitialized only after initialization.
                adsManager.initJob().join()
                UnityMessage("EASdkInitialized").send()
                // runCatching only covers failures while starting the collection; errors raised
                // later inside the flow reach the handler in observeAdsAvailabilityFlow.
                runCatching {
                    observeAdsAvailabilityFlow()
                }.onFailure { error ->
                    if (LogHolder.isEnabled) {
                        LogHolder.logger.log(Level.SEVERE, "Can't start observing ads availability flow", error)
                    }
                }
            }
        }
    }

    @JvmStatic
    public fun SetRemoveAdsPurchased(purchased: Boolean) {
        adsManager.setRemoveAdsPurchased(purchased)
    }

    @JvmStatic
    public fun SetLevelAttempt(levelAttempt: Int) {
        adsManager.setLevelAttempt(levelAttempt)
    }

    @JvmStatic
    public fun TrackUserAction() {
        adsManager.trackUserAction()
    }

    @JvmStatic
    public fun SetAppScreen(screenName: String?) {
        adsManager.setAppScreen(screenName)
    }

    @JvmStatic
    public fun ShowMaxMediationDebugger() {
        adsManager.showMaxMediationDebugger()
    }

    //region Banner

    @JvmStatic
    public fun ShowBanner(placement: String, position: String) {
        val config = BannerLoaderConfig.fromJsonString(position)
        // This overload applies no vertical offset.
        adsManager.showBanner(placement, config, 0)
    }

    @JvmStatic
    public fun ShowBanner(
        placement: String,
        position: String,
        @Px verticalOffsetPx: Int
    ) {
        val config = BannerLoaderConfig.fromJsonString(position)
        adsManager.showBanner(placement, config, verticalOffsetPx)
    }

    @JvmStatic
    public fun HideBanner() {
        adsManager.hideBanner()
    }

    @JvmStatic
    public fun EnableBanner() {
        adsManager.enableBanner()
    }

    @JvmStatic
    public fun DisableBanner() {
        adsManager.disableBanner()
    }

    @JvmStatic
    public fun GetBannerHeight(): Int {
        return adsManager.getBannerHeight()
    }

    @JvmStatic
    public fun GetBannerHeight(@Px availableHeight: Int): Int {
        // Computes the height from the given available height instead of returning the current
        // banner height.
        return adsManager.calculateBannerHeight(availableHeight)
    }

    //endregion

    //region Interstitial

    @JvmStatic
    public fun IsInterstitialReady(placement: String): Boolean {
        return adsManager.isInterstitialReady(placement)
    }

    @JvmStatic
    public fun ShowInterstitial(placement: String): Boolean {
        return adsManager.showInterstitial(placement)
    }

    @JvmStatic
    public fun EnableInterstitial() {
        // Checking the job under the lock means repeated Enable calls, even from different
        // threads, start at most one collector.
        synchronized(interstitialLock) {
            adsManager.enableInterstitial()

            if (interstitialJob == null) {
                setInterstitialCallback()
            }
        }
    }

    @JvmStatic
    public fun DisableInterstitial() {
        synchronized(interstitialLock) {
            adsManager.disableInterstitial()

            // The field is cleared after cancelling so that the next EnableInterstitial starts a
            // fresh collector.
            interstitialJob?.cancel()
            interstitialJob = null
        }
    }

    @JvmStatic
    public fun IsInterstitialCached(placement: String): Boolean {
        return adsManager.isInterstitialCached(placement)
    }

    @JvmStatic
    public fun UpdateInterDelay() {
        adsManager.updateInterDelay()
    }

    @JvmStatic
    public fun GetLastCrashTimeInterval(): Long {
        return adsManager.getLastCrashTimeInterval()
    }

    @JvmStatic
    public fun GetLastAnrTimeInterval(): Long {
        return adsManager.getLastAnrTimeInterval()
    }

    private fun setInterstitialCallback() {
        // Each emitted code becomes a name; for example, 2 is sent as "shown" and 7 as "UNKNOWN".
        // Because catch comes after onEach, a failure while sending is also logged, and collection
        // then ends while the field still holds the finished job.
        interstitialJob = adsManager.observeInterstitialState()
            // state codes are mapped to the names expected on the Unity side
            .map {
                when (it) {
                    0 -> "idle"
                    1 -> "cached"
                    2 -> "shown"
                    3 -> "clicked"
                    4 -> "closed"
                    else -> "UNKNOWN"
                }
            }
            .onEach { state ->
                withContext(UnityDispatchers.dispatcher) {
                    // withContext suspends the flow until the message is sent on the Unity
                    // dispatcher, so states arrive in the order they were emitted.
                    UnityMessage("EAInterstitialStateChanged")
                        .put("state", state)
                        .send()
                }
            }
            .catch { error ->
                if (LogHolder.isEnabled) {
                    LogHolder.logger.log(Level.SEVERE, "Error received in stream EAInterstitialStateChanged", error)
                }
            }
            .launchIn(AppScopes.defaultScope)
    }

    //endregion

    //region Rewarded

    @JvmStatic
    public fun IsRewardedCached(placement: String): Boolean {
        return adsManager.isRewardedCached(placement)
    }

    @JvmStatic
    public fun ShowRewarded(placement: String): Boolean {
        return adsManager.showRewarded(placement)
    }

    @JvmStatic
    public fun EnableRewarded() {
        synchronized(rewardedLock) {
            adsManager.enableRewarded()

            // Same pattern as the interstitial path, with rewardedLock and rewardedJob.
            if (rewardedJob == null) {
                setRewardedCallback()
            }
        }
    }

    @JvmStatic
    public fun DisableRewarded() {
        synchronized(rewardedLock) {
            adsManager.disableRewarded()

            // Nulling the field lets a later EnableRewarded start a new collector.
            rewardedJob?.cancel()
            rewardedJob = null
        }
    }

    private fun setRewardedCallback() {
        // The rewarded mapping differs from the interstitial one: 4 is "completed" and 5 is
        // "closed", while 4 means "closed" for interstitials.
        rewardedJob = adsManager.observeRewardedState()
            // state codes are mapped to the names expected on the Unity side
            .map {
                when (it) {
                    0 -> "idle"
                    1 -> "cached"
                    2 -> "shown"
                    3 -> "clicked"
                    4 -> "completed"
                    5 -> "closed"
                    else -> "UNKNOWN"
                }
            }
            .onEach { state ->
                withContext(UnityDispatchers.dispatcher) {
                    UnityMessage("EARewardedStateChanged")
                        .put("state", state)
                        .send()
                }
            }
            .catch { error ->
                if (LogHolder.isEnabled) {
                    LogHolder.logger.log(Level.SEVERE, "Error received in stream EARewardedStateChanged", error)
                }
            }
            .launchIn(AppScopes.defaultScope)
    }

    //endregion

    private fun observeAdsAvailabilityFlow() {
        // There is no catch operator on this flow, so an exception from the upstream or from send
        // reaches this handler through the launched job and is logged.
        val handler = CoroutineExceptionHandler { _, throwable ->
            if (LogHolder.isEnabled) {
                LogHolder.logger.log(Level.SEVERE, "Error processing EAAdsStatusChanged event", throwable)
            }
        }

        // Each emission is destructured in order as banner, interstitial and rewarded flags. It is
        // collected on a new scope backed by the single Unity scheduler, which nothing in this
        // object cancels.
        adsManager.observeAdsAvailable()
            .onEach { (bannerEnabled, interstitialEnabled, rewardedEnabled) ->
                UnityMessage("EAAdsStatusChanged")
                    .put("banner_enabled", bannerEnabled)
                    .put("interstitial_enabled", interstitialEnabled)
                    .put("rewarded_enabled", rewardedEnabled)
                    .send()
            }
            .launchIn(CoroutineScope(UnitySchedulers.single().asCoroutineDispatcher() + handler))
    }
}
