/*
 * Checks two EasyAd screens. The ad screen, created without an ad, finishes during create. The
 * popup browser loads its click URL in a WebView that sits at the bottom and takes half the screen
 * height.
 */
package com.lorrafen.ads.safety.easyad

import android.app.Application
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import app.extensions.screenSize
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
class EasyAdScreensTest {

    @Test
    fun adScreenWithoutAnAdClosesAtOnce() {
        // The intent carries no extras, so there is no ad, and the activity finishes during
        // create.
        val activity = Robolectric.buildActivity(EasyAdActivity::class.java).create().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun popupBrowserLoadsTheClickUrlInTheLowerHalf() {
        val intent = Intent(RuntimeEnvironment.getApplication(), EasyAdBrowserActivity::class.java)
            .putExtra("KEY_CLICK_URL", "https://ads.test/landing")
            .putExtra("KEY_IS_POPUP", true)
        val activity = Robolectric.buildActivity(EasyAdBrowserActivity::class.java, intent).setup().get()
        // The WebView is the first child of the content frame.
        val web = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals("https://ads.test/landing", shadowOf(web).lastLoadedUrl)
        val params = web.layoutParams as FrameLayout.LayoutParams
        // Integer half of the screen height; for 1920 px that is 960.
        assertEquals(activity.screenSize!!.y / 2, params.height)
        assertEquals(Gravity.BOTTOM, params.gravity)
    }
}
