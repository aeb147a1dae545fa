package com.lorrafen.ads.unity

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.applovin.mediation.ads.MaxInterstitialAd
import app.lifecycle.AppLifecycle
import app.utils.Clock
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.Ads
import com.lorrafen.modules.unity.UnityPlugin
import java.time.Duration
import lifecyclemanager.LifecycleManager
import storage.DeviceStorage
import java.util.Collections
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsPluginRewardedTest {
    private val states = Collections.synchronizedList(mutableListOf<String>())

    private fun await(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out; states $states")
    }

    @Test
    fun rewardedIsCachedShownCompletedAndClosed() {
        UnityPlugin.UnityInit("{}") { event, json ->
            if (event == "EARewardedStateChanged") states.add(JSONObject(json).getString("state"))
        }
        val app = RuntimeEnvironment.getApplication()
        // The app start's part (AppInitializer, not in the build yet): the lifecycle holder with its session.
        AppLifecycle.getOrCreate(AppLifecycle(LifecycleManager.getOrCreate(app).activityTracker, DeviceStorage(app, Clock())))
        Ads.holder.getOrCreate(app)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The MAX waterfall's network, as the SDK settings name it.
        AppLovinSdk.getInstance(activity).settings.setExtraParameter(
            MaxInterstitialAd.ADAPTER_CLASS_PARAMETER, "com.applovin.mediation.adapters.MintegralMediationAdapterS"
        )
        AdsPlugin.AdsInit("{}")
        AdsPlugin.EnableRewarded()

        await { AdsPlugin.IsRewardedCached("coins") }
        assertTrue(AdsPlugin.ShowRewarded("coins"))
        await { "completed" in states }
        ShadowDialog.getLatestDialog().dismiss()
        await { "closed" in states }
        assertEquals(listOf("cached", "shown", "completed", "closed"), states.take(4))
    }
}
