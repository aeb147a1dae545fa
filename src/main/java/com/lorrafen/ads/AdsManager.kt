package com.lorrafen.ads

import ads.banner.BannerLoaderConfig
import ads.fragmentation.AdNetworkModule
import ads.fragmentation.FragmentRegistry
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.Px
import app.scopes.AppScopes
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils
import app.extensions.isTablet
import interstitial.InterstitialCallbackController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lifecycle.ActivityTracker
import logging.LogHolder
import java.util.concurrent.atomic.AtomicInteger

/**
 * The ads component: created once per process by [Ads.holder] from the Application. Its [initJob]
 * loads the ad-network modules; the game's signals (remove-ads purchase, level attempt, user
 * actions, screen) are kept here for the format controllers, and [observeAdsAvailable] tells which
 * formats may show.
 */
private const val BANNER_AD_UNIT = "banner"

class AdsManager(@JvmField val application: Application) : AdsComponent {

    /** 0 NOT_INITIALIZED, 1 INIT_DISABLED, 2 INITIALIZED, 3 INIT_FAILED. */
    private var initStatus: Int by InitStateDelegate()
    private val initStatusFlow = MutableStateFlow(0)

    private val removeAdsPurchased = MutableStateFlow(false)
    val levelAttempt = AtomicInteger(0)
    val userActions = AtomicInteger(0)
    private val activityTracker: ActivityTracker = ActivityTracker.getInstance(application)

    private val bannerEnabled = MutableStateFlow(false)
    private val bannerPosition = MutableStateFlow<BannerLoaderConfig?>(null)
    private val interstitialEnabled = MutableStateFlow(false)
    private val interstitialCallbacks = InterstitialCallbackController()
    private val rewardedEnabled = MutableStateFlow(false)
    private val rewardedState = MutableStateFlow(0)
    private val limiterRunning = MutableStateFlow(false)

    var networkModules: List<AdNetworkModule> = emptyList()
        private set

    override val scope: CompletableDeferred<Unit> = CompletableDeferred()

    override val coroutineContext: StateFlow<*> = initStatusFlow.asStateFlow()

    val initJob: Job = AppScopes.ioScope.launch {
        initStatus = runCatching {
            networkModules = FragmentRegistry(application).fragments
            LogHolder.d { "[AdsManager] network modules: ${networkModules.map { it.adNetwork }}" }
            2
        }.getOrElse { 3 }
        initStatusFlow.value = initStatus
        scope.complete(Unit)
    }

    override fun initJob(): Job = initJob

    override fun release() {
        initJob.cancel()
        scope.cancel()
    }

    //region Game signals

    override fun setRemoveAdsPurchased(purchased: Boolean) {
        removeAdsPurchased.value = purchased
    }

    override fun setLevelAttempt(levelAttempt: Int) {
        this.levelAttempt.set(levelAttempt)
    }

    override fun trackUserAction() {
        userActions.incrementAndGet()
    }

    override fun setAppScreen(screenName: String?) = handleNewScreen(screenName)

    override fun handleNewScreen(screenName: String?) {
        activityTracker.setTag(screenName)
    }

    override fun showMaxMediationDebugger() {
        AppLovinSdk.getInstance(application).showMediationDebugger()
    }

    /** Banner and interstitial are off once remove-ads is bought; rewarded stays on. */
    override fun observeAdsAvailable(): Flow<Triple<Boolean, Boolean, Boolean>> =
        combine(removeAdsPurchased, initStatusFlow) { removed, status ->
            val on = status == 2
            Triple(on && !removed, on && !removed, on)
        }

    //endregion

    //region Stats and session times: nothing records a crash, an ANR or a session start for the component yet

    override fun getLastCrashTimeInterval(): Long = -1

    override fun getLastAnrTimeInterval(): Long = -1

    override fun getSessionSeconds(): Long = -1

    override fun getBackgroundSeconds(): Long = -1

    //endregion

    //region Banner: one MAX banner view in the activity's content, sized as CreateMaxBannerView and placed as
    // BannerContainer2 does

    private var bannerView: MaxAdView? = null
    private var bannerSnapshot: Triple<Activity, BannerLoaderConfig, Int>? = null

    override fun showBanner(placement: String, position: BannerLoaderConfig, @Px verticalOffsetPx: Int) =
        loadBanner(placement, position, verticalOffsetPx)

    override fun loadBanner(placement: String, bannerPosition: BannerLoaderConfig, @Px verticalOffsetPx: Int) {
        if (removeAdsPurchased.value || !bannerEnabled.value) return
        // Only activities in states 100, 101 or 102 that are not finishing can host the banner.
        val activity = activityTracker.findActivity(intArrayOf(100, 101, 102)) { !it.isFinishing } ?: return
        AppLovinSdkUtils.runOnUiThread {
            val snapshot = Triple(activity, bannerPosition, verticalOffsetPx)
            // A banner shown with the same activity, position and offset is kept; any change builds a new one.
            if (bannerView != null && bannerSnapshot == snapshot) return@runOnUiThread
            hide()
            val params = FrameLayout.LayoutParams(MATCH_PARENT, bannerHeight(activity), bannerPosition.gravity)
            // Only the edge the banner is anchored to gets the offset.
            params.setMargins(
                0, if (bannerPosition == BannerLoaderConfig.TOP) verticalOffsetPx else 0,
                0, if (bannerPosition == BannerLoaderConfig.BOTTOM) verticalOffsetPx else 0
            )
            val view = MaxAdView(BANNER_AD_UNIT, activity)
            (activity.findViewById<View>(android.R.id.content) as FrameLayout).addView(view, params)
            view.loadAd()
            bannerView = view
            bannerSnapshot = snapshot
            this.bannerPosition.value = bannerPosition
        }
    }

    override fun hideBanner() = hide()

    override fun hide() {
        AppLovinSdkUtils.runOnUiThread {
            bannerView?.let { view ->
                (view.parent as? ViewGroup)?.removeView(view)
                view.destroy()
            }
            bannerView = null
            bannerSnapshot = null
            bannerPosition.value = null
        }
    }

    override fun pause() {}

    override fun resume() {}

    override fun enableBanner() {
        bannerEnabled.value = true
    }

    override fun disableBanner() {
        bannerEnabled.value = false
        hide()
    }

    /** The height a banner takes on the current activity, shown or not. */
    @Px
    override fun getBannerHeight(): Int = bannerHeight(activityTracker.currentActivity ?: application)

    /** Tablets use the leaderboard format and phones the standard banner; its height is converted from dp to px. */
    @Px
    private fun bannerHeight(context: Context): Int {
        val format = if (context.isTablet()) MaxAdFormat.LEADER else MaxAdFormat.BANNER
        return AppLovinSdkUtils.dpToPx(context, format.getAdaptiveSize(context).height)
    }

    @Px
    override fun getHeightFor(@Px bannerHeightPx: Int): Int = if (bannerPosition.value == null) 0 else bannerHeightPx

    @Px
    override fun calculateBannerHeight(@Px availableHeight: Int): Int = minOf(getBannerHeight(), availableHeight)

    //endregion

    //region Interstitial

    override fun isInterstitialReady(placement: String): Boolean = isAllowed(placement) && isInterstitialCached(placement)

    /** Nothing is cached until an interstitial controller is joined, so nothing is shown. */
    override fun showInterstitial(placement: String): Boolean = false

    override fun enableInterstitial() {
        interstitialEnabled.value = true
    }

    override fun disableInterstitial() {
        interstitialEnabled.value = false
    }

    override fun isInterstitialCached(placement: String): Boolean = interstitialCallbacks.state == 1

    override fun updateInterDelay() {}

    override fun observeInterstitialState(): Flow<Int> = interstitialCallbacks.callbackFlow

    override fun start() {
        limiterRunning.value = true
    }

    override fun stop() {
        limiterRunning.value = false
    }

    override fun reset() {
        userActions.set(0)
    }

    override fun isBlocked(placement: String): Boolean = removeAdsPurchased.value

    override fun isTracked(placement: String): Boolean = limiterRunning.value

    override fun isAllowed(placement: String): Boolean = interstitialEnabled.value && !isBlocked(placement)

    override val limitFlow: Flow<Int> = removeAdsPurchased.map { if (it) 1 else 0 }

    //endregion

    //region Rewarded

    override fun isRewardedCached(placement: String): Boolean = canShow(placement)

    override fun showRewarded(placement: String): Boolean = showAd(placement)

    override fun enableRewarded() = enableAd()

    override fun disableRewarded() = disableAd()

    override fun observeRewardedState(): Flow<Int> = observeCallbacks()

    /** Nothing is cached until a rewarded controller is joined, so nothing is shown. */
    override fun showAd(placement: String): Boolean = false

    override fun canShow(placement: String): Boolean = rewardedEnabled.value && rewardedState.value == 1

    override fun enableAd() {
        rewardedEnabled.value = true
    }

    override fun disableAd() {
        rewardedEnabled.value = false
    }

    override fun observeLoading(): Flow<Boolean> = emptyFlow()

    override fun observeCallbacks(): Flow<Int> = rewardedState

    //endregion
}
