/*
 * Starts the game activity with the network reported online, initializes ads and enables banners.
 * It shows a bottom banner through the Unity plugin and checks the container's gravity, margin and
 * height, along with both height getters. It waits for a loaded MAX banner in the content. Hiding
 * must remove the added view. Disabling must remove a banner shown at the top and keep a later
 * show from adding anything.
 */
package com.lorrafen.ads.unity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.view.children
import com.applovin.mediation.ads.MaxAdView
import com.lorrafen.ads.Ads
import com.lorrafen.template.TemplateActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The game's banner calls go through the banner controller to a MAX banner in the game's content (app started). */
@RunWith(RobolectricTestRunner::class)
class AdsPluginBannerTest {
    /**
     * Checks the condition first, then advances the looper by 50 ms and sleeps 10 ms, for up to
     * 300 rounds before failing.
     */
    private fun await(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun bottomBannerGoesIntoTheGameContentUntilHiddenAndDisableStopsTheNextShow() {
        // The device is online: the controller loads only with a network.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val content = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
            .findViewById<FrameLayout>(android.R.id.content)!!
        // The child count before any banner is the baseline; later views are found at or after
        // this index.
        val before = content.childCount
        AdsPlugin.AdsInit("{}")
        // Banner calls are made only after the ads init job completes.
        await { Ads.getInstance().initJob().isCompleted }
        AdsPlugin.EnableBanner()

        // The position is passed as a JSON-quoted string here and as a bare word below; both must
        // place the banner. The 8 becomes the bottom margin.
        AdsPlugin.ShowBanner("main", "\"bottom\"", 8)
        // The container's view holds the banner's place at the bottom; the loaded MAX banner shows there.
        val slot = content.getChildAt(before).layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, slot.gravity)
        assertEquals(8, slot.bottomMargin)
        assertTrue(slot.height > 0)
        // Both height getters, with and without the content width, must report the container's
        // height.
        assertEquals(slot.height, AdsPlugin.GetBannerHeight())
        assertEquals(slot.height, AdsPlugin.GetBannerHeight(content.width))
        await { content.children.any { it is MaxAdView && it.isShown && it.childCount > 0 } }
        val banner = content.children.first { it is MaxAdView }.layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, banner.gravity)

        AdsPlugin.HideBanner()
        // Hiding removes the banner from the content, bringing the count back to the baseline.
        await { content.childCount == before }
        AdsPlugin.ShowBanner("main", "top")
        await { content.children.any { it is MaxAdView && it.isShown } }
        // Turning the banner's load switch off hides the shown banner and stops a later show.
        AdsPlugin.DisableBanner()
        await { content.childCount == before }
        // After DisableBanner this show must add nothing. One idle runs anything posted, then the
        // baseline count is checked.
        AdsPlugin.ShowBanner("main", "bottom")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, content.childCount)
    }
}
