package com.lorrafen.ads.unity

import android.app.Application
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import com.lorrafen.ads.Ads
import com.lorrafen.template.TemplateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsPluginBannerTest {

    @Test
    fun bottomBannerGoesIntoTheGameContentUntilHiddenAndDisableStopsTheNextShow() {
        // As the Application does at start, before the game's activity opens.
        Ads.holder.getOrCreate(RuntimeEnvironment.getApplication())
        val content = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
            .findViewById<FrameLayout>(android.R.id.content)!!
        val before = content.childCount
        AdsPlugin.AdsInit("{}")
        AdsPlugin.EnableBanner()
        shadowOf(Looper.getMainLooper()).idle()

        AdsPlugin.ShowBanner("main", "\"bottom\"", 8)
        assertEquals(before + 1, content.childCount)
        val params = content.getChildAt(before).layoutParams as FrameLayout.LayoutParams
        assertEquals(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, params.gravity)
        assertEquals(8, params.bottomMargin)
        assertTrue(params.height > 0)
        assertEquals(params.height, AdsPlugin.GetBannerHeight())
        assertEquals(params.height, AdsPlugin.GetBannerHeight(content.width))

        AdsPlugin.HideBanner()
        assertEquals(before, content.childCount)
        AdsPlugin.ShowBanner("main", "top")
        assertEquals(before + 1, content.childCount)
        // Turning the banner's load switch off hides the shown banner and stops a later show.
        AdsPlugin.DisableBanner()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, content.childCount)
        AdsPlugin.ShowBanner("main", "bottom")
        assertEquals(before, content.childCount)
    }
}
