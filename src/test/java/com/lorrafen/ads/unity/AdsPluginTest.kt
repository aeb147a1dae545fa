/*
 * Checks the first messages the ads plug-in sends to the game. After AdsInit, EASdkInitialized
 * comes before EAAdsStatusChanged, and the status has all three ad kinds on. Buying remove-ads
 * sends a second status with banner and interstitial off and rewarded still on. A helper idles the
 * main looper and waits for the n-th message of a type.
 */
package com.lorrafen.ads.unity

import android.app.Application
import android.os.Looper
import com.lorrafen.ads.Ads
import com.lorrafen.modules.unity.UnityPlugin
import java.util.Collections
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsPluginTest {
    private val received = Collections.synchronizedList(mutableListOf<Pair<String, String>>())

    /** Waits for the game's [count]-th message of [type] and returns the types received so far with it. */
    private fun await(type: String, count: Int = 1): Pair<List<String>, JSONObject> {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(received) {
                received.filter { it.first == type }.getOrNull(count - 1)
                    ?.let { hit -> return received.map { it.first } to JSONObject(hit.second) }
            }
            Thread.sleep(10)
        }
        // fail always throws; the following throw only gives the function a non-returning end for
        // type checking.
        fail("no $type #$count in $received")
        throw AssertionError()
    }

    /**
     * Order is banner, interstitial, rewarded, matching the expected lists below.
     */
    private fun JSONObject.flags() =
        listOf(getBoolean("banner_enabled"), getBoolean("interstitial_enabled"), getBoolean("rewarded_enabled"))

    @Test
    fun initSignalsTheGameAndRemoveAdsTurnsBannerAndInterstitialOff() {
        UnityPlugin.UnityInit("{}") { event, json -> received.add(event to json) }
        // As the Application does at start.
        Ads.holder.getOrCreate(RuntimeEnvironment.getApplication())

        AdsPlugin.AdsInit("""{"logs":true}""")
        val (order, status) = await("EAAdsStatusChanged")
        assertEquals(listOf("EASdkInitialized", "EAAdsStatusChanged"), order)
        assertEquals(listOf(true, true, true), status.flags())

        AdsPlugin.SetRemoveAdsPurchased(true)
        // The second status message must show the change; the first one is skipped by count 2.
        assertEquals(listOf(false, false, true), await("EAAdsStatusChanged", 2).second.flags())
    }
}
