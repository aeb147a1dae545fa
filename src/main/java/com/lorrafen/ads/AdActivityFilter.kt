/*
 * Decides whether an Activity is one of a fixed set of screens by looking up its localClassName in
 * a hardcoded set of fully qualified class names. The isAdActivity extension does the lookup, and
 * the AdActivityFilter object exposes the same check to callers that pass the activity as an
 * argument. AdAutoCloseManager uses that check to pick which foreground activity it finishes, so
 * this list decides what can be closed automatically. createRecorder does not use the check: it
 * only wraps an ActivityTracker observation in a FilteringFlow.
 */
package com.lorrafen.ads

import android.app.Activity
import lifecycle.ActivityTracker

/**
 * Names are matched as whole strings, case-sensitively, with no prefix, package or subclass
 * matching, so each entry must be spelled exactly as the activity reports it. Adding a name here
 * means AdAutoCloseManager will finish that activity when event 104 arrives while it is current.
 * Removing one means it is left open. toSet turns the array into a hash set, so a lookup costs the
 * same however long the list grows, and a name listed twice counts only once. The set is built
 * once, when this file's top-level properties are first initialized, and is never changed
 * afterwards.
 */
private val adActivityNames: Set<String> = arrayOf(
    "com.amazon.aps.ads.activity.ApsInterstitialActivity",
    "com.amazon.device.ads.DTBInterstitialActivity",
    "com.amazon.device.ads.DTBAdActivity",
    "com.smaato.sdk.ng.consent.UserConsentActivity",
    "com.smaato.sdk.ng.interstitial.activity.MraidInterstitialActivity",
    "com.smaato.sdk.ng.interstitial.activity.VastInterstitialActivity",
    "com.smaato.sdk.ng.rewarded.activity.MraidRewardedActivity",
    "com.smaato.sdk.ng.rewarded.activity.VastRewardedActivity",
    "com.smaato.sdk.ng.contentinfo.AdFeedbackActivity",
    "com.smaato.sdk.ng.utils.browser.BrowserActivity",
    "com.ironsource.sdk.controller.ControllerActivity",
    "com.ironsource.sdk.controller.InterstitialActivity",
    "com.ironsource.sdk.controller.OpenUrlActivity",
    "com.ironsource.mediationsdk.testSuite.TestSuiteActivity",
    "com.applovin.adview.AppLovinFullscreenActivity",
    "com.applovin.adview.AppLovinFullscreenImmersiveActivity",
    "com.applovin.mediation.MaxDebuggerActivity",
    "com.applovin.mediation.MaxDebuggerCmpNetworksListActivity",
    "com.applovin.mediation.MaxDebuggerDetailActivity",
    "com.applovin.mediation.MaxDebuggerTcfConsentStatusesListActivity",
    "com.applovin.sdk.AppLovinWebViewActivity",
    "com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity",
    "com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity",
    "com.applovin.mediation.MaxDebuggerMultiAdActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitWaterfallsListActivity",
    "com.applovin.mediation.MaxDebuggerWaterfallSegmentsActivity",
    "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
    "com.applovin.mediation.MaxDebuggerTestModeNetworkActivity",
    "com.applovin.creative.MaxCreativeDebuggerActivity",
    "com.applovin.creative.MaxCreativeDebuggerDisplayedAdActivity",
    "com.applovin.mediation.MaxDebuggerTcfInfoListActivity",
    "com.applovin.mediation.MaxDebuggerTcfStringActivity",
    "com.applovin.mediation.MaxDebuggerUnifiedFlowActivity",
    "com.applovin.mediation.MaxDebuggerAxonEventsListActivity",
    "com.facebook.ads.AudienceNetworkActivity",
    "com.google.android.gms.ads.AdActivity",
    "com.google.android.gms.common.api.GoogleApiActivity",
    "com.google.android.gms.ads.NotificationHandlerActivity",
    "com.google.android.gms.ads.OutOfContextTestingActivity",
    "com.google.android.play.core.common.PlayCoreDialogWrapperActivity",
    "com.unity3d.services.ads.adunit.AdUnitActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
    "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
    "com.unity3d.ironsourceads.internal.services.InlineStoreActivity",
    "com.unity3d.ads.adplayer.FullScreenWebViewDisplay",
    "com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore",
    "com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity",
    "com.fyber.inneractive.sdk.activities.FyberReportAdActivity",
    "net.pubnative.lite.sdk.consent.UserConsentActivity",
    "net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity",
    "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
    "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
    "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
    "net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity",
    "net.pubnative.lite.sdk.utils.browser.BrowserActivity",
    "io.bidmachine.nativead.view.VideoPlayerActivity",
    "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity",
    "io.bidmachine.iab.mraid.MraidActivity",
    "io.bidmachine.iab.vast.activity.VastActivity",
    "io.bidmachine.rendering.ad.view.ExpandActivity",
    "com.lorrafen.lanvitec.ui.LanviTecActivity",
    "com.lorrafen.rate.ui.RateActivity",
    "com.explorestack.iab.mraid.MraidActivity",
    "com.explorestack.iab.vast.activity.VastActivity",
    "com.vungle.ads.internal.ui.VungleActivity",
    "com.inmobi.ads.rendering.InMobiAdActivity",
    "com.inmobi.ads.rendering.InMobiInAppBrowserActivity",
    "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTCeilingLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTPlayableLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTVideoLandingPageLink2Activity",
    "com.bytedance.sdk.openadsdk.activity.single.TTHistoryLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTHistoryActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTWebsiteActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTAppOpenAdActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTAppOpenAdTransActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTRewardVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardWebActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullWebActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTRewardExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTFullScreenVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTFullScreenExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.single.TTAdActivity",
    "com.mbridge.msdk.reward.player.MBRewardVideoActivity",
    "com.mbridge.msdk.newreward.player.MBRewardVideoActivity",
    "com.mbridge.msdk.activity.MBCommonActivity",
    "com.mbridge.msdk.out.LoadingActivity",
    "com.mbridge.msdk.config.activity.MBRewardVideoActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity",
    "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen.FullscreenWebviewActivity",
    "com.ogury.ad.interstitial.ui.InterstitialActivity",
    "com.ogury.ad.interstitial.ui.InterstitialAndroid8TransparentActivity",
    "com.ogury.ad.interstitial.ui.InterstitialAndroid8RotableActivity",
    "com.ogury.ad.interstitial.ui.InterstitialAndroid8RotableActivity",
    "sg.bigo.ads.ad.splash.AdSplashActivity",
    "sg.bigo.ads.ad.splash.LandscapeAdSplashActivity",
    "sg.bigo.ads.controller.form.AdFormActivity",
    "sg.bigo.ads.api.AdActivity",
    "sg.bigo.ads.api.PopupAdActivity",
    "sg.bigo.ads.api.LandingStyleableActivity",
    "sg.bigo.ads.api.LandscapeAdActivity",
    "sg.bigo.ads.api.CompanionAdActivity",
    "sg.bigo.ads.api.LandscapeCompanionAdActivity",
    "sg.bigo.ads.core.mraid.MraidVideoActivity",

    "com.chartboost.sdk.view.CBImpressionActivity",
    "com.chartboost.sdk.internal.clickthrough.EmbeddedBrowserActivity",
    "com.chartboost.sdk.view.FullscreenAdActivity",

    "com.google.android.gms.auth.api.signin.internal.SignInHubActivity",

    "com.lormetix.adn.ads.activity.AdActivity",
    "com.lormetix.adn.ads.activity.PortraitAdActivity",
    "com.lormetix.adn.ads.activity.LandscapeAdActivity",
    "com.lormetix.adn.ads.activity.TranslucentAdActivity"
).toSet()

/**
 * Builds a FilteringFlow from the tracker's observeActivities stream for the three event codes
 * 100, 101 and 102, with 0 as the second constructor argument. Each call creates a new
 * FilteringFlow over a new observeActivities call. Nothing in this function checks
 * adActivityNames, so the activities it emits are not limited to those in the set.
 */
internal fun ActivityTracker.createRecorder(): FilteringFlow<Activity> {
    return FilteringFlow(
        observeActivities(100, 101, 102),
        0
    )
}

/**
 * Returns true only when localClassName is exactly one of the adActivityNames entries. For
 * example, an activity whose localClassName is "com.google.android.gms.ads.AdActivity" gives true,
 * and any name not in the set gives false. The check reads no state other than the activity's name
 * and the fixed set, so repeated calls for the same activity give the same answer.
 */
internal fun Activity.isAdActivity(): Boolean {
    return adActivityNames.contains(localClassName)
}

/** [isAdActivity] as its callers name it. */
internal object AdActivityFilter {
    /**
     * Delegates to the extension, so both entry points always check against the same set and give
     * the same result.
     */
    fun isAdActivity(activity: Activity): Boolean = activity.isAdActivity()
}
