/*
 * Runs on the manifest's application, with a consent server started before that application. The
 * game subscribes to consent and delete-user-data messages, and the launcher's accept button must
 * produce an EConsent message. The privacy settings page's links are then driven through its web
 * client. The support link sends EContactSupport. The delete link clears the app's data only after
 * DeleteUserDataFinished, which a background thread starts calling 500 ms later.
 */
package com.lorrafen.consent2.unity

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.cross.logic.puzzle.R
import com.lorrafen.cross.logic.puzzle.SplashActivity
import com.lorrafen.modules.unity.UnityPlugin
import consentserver.LocalConsentServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacy.settings.BaseWebViewClient
import privacy.settings.PrivacySettingsFragment

/**
 * The game's consent messages on the started app: the consent given at the launcher, then the privacy settings
 * page's support and delete-user-data links; the deletion waits for the game's DeleteUserDataFinished.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentMessagesTest {

    companion object {
        /** Before the application starts: the applies server answers outside the EU (one consent page). */
        @JvmStatic
        @BeforeClass
        fun startTheConsentServer() {
            // @BeforeClass runs once for the class; the server is never stopped here.
            LocalConsentServer.start(0)
        }
    }

    @Test
    fun theGameHearsTheConsentAndASupportRequestAndReleasesADeletion() {
        val app = RuntimeEnvironment.getApplication()
        val received = CopyOnWriteArrayList<String>()
        UnityPlugin.UnityInit("{}") { event, json -> received += "$event $json" }
        // Both subscriptions are made before the launcher starts, so the first consent change is
        // heard.
        ConsentPlugin.SubscribeOnConsentChanges()
        ConsentPlugin.SubscribeOnDeleteUserData()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Polls until the accept button is actually shown, then clicks it.
        waitFor { splash.get().findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }.performClick()
        // The consent message must carry exactly {"consent":true}.
        assertEquals("EConsent {\"consent\":true}", waitFor { received.firstOrNull { it.startsWith("EConsent ") } })
        splash.pause().stop().destroy()

        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Drops starts recorded earlier, so the next recorded start is the settings screen.
        shadowOf(app).clearNextStartedActivities()
        ConsentPlugin.ShowPrivacySettings()
        val screen = Robolectric.buildActivity(ConsentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = waitFor {
            screen.supportFragmentManager.fragments.firstOrNull { it is PrivacySettingsFragment } as PrivacySettingsFragment?
        }
        // Links are handled by calling the page's WebViewClient directly; no page is loaded.
        val page = shadowOf(fragment.binding.webview).webViewClient as BaseWebViewClient
        page.handleUrl("action://support")
        // Checked without waiting: the support message has already been sent when handleUrl
        // returns.
        assertTrue(received.contains("EContactSupport {}"))

        // The app's data is wiped only once the game has deleted its own.
        val released = AtomicBoolean()
        val activityManager = shadowOf(app.getSystemService(ActivityManager::class.java))
        // A daemon thread, so an unfinished loop does not keep the JVM alive. After 500 ms it
        // calls DeleteUserDataFinished every 100 ms until the data is cleared, so at least one
        // call comes after the deletion has started waiting.
        thread(isDaemon = true) {
            Thread.sleep(500)
            released.set(true)
            while (!activityManager.isApplicationUserDataCleared) {
                ConsentPlugin.DeleteUserDataFinished()
                Thread.sleep(100)
            }
        }
        // The delete link carries a url query parameter.
        page.handleUrl("action://delete-user-data?url=http://127.0.0.1/ads")
        waitFor { activityManager.isApplicationUserDataCleared.takeIf { it } }
        // True only if the clear came after the thread's release began.
        assertTrue(released.get())
    }

    private fun <T> waitFor(probe: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("not reached in 10 s")
    }
}
