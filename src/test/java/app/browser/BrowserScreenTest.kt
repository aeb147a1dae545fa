/*
 * Hosts the policy browser fragment in a Robolectric AppCompatActivity and walks it through its
 * states. The configured URL is loaded and titled, and a simulated page finish shows the web view.
 * An error pushed through the view model shows the no-connection text, and the Toolbar's button
 * calls back into the navigator. The navigator is a dynamic proxy that only counts goBack calls,
 * and the last assertion reads that count.
 */
package app.browser

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.config.Config
import com.lorrafen.cross.logic.puzzle.R
import consent.navigation.ConsentNavigator
import lanvitec.adapter.LanviTecAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RoboConfig
import uitext.ResourceProvider
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class BrowserScreenTest {

    @Test
    fun thePolicyPageOpensAndAFailedLoadShowsTheConnectionMessage() {
        var backs = 0
        // A java.lang.reflect.Proxy stands in for the ConsentNavigator interface: goBack is
        // counted and answers true, and any other call answers null.
        val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConsentNavigator::class.java)) { _, m, _ ->
            if (m.name == "goBack") { backs++; true } else null
        } as ConsentNavigator
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java, Intent()).create()
        // The fragment's AppCompat Toolbar is built against the host's theme, so an AppCompat
        // theme is set before the fragment is added.
        val host = controller.get().apply { setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }
        val fragment = BrowserFragment(LanviTecAdapter(navigator), ResourceProvider(host), Config("http://127.0.0.1/policy", "Privacy policy"))
        // commitNow adds the fragment synchronously while the activity is only created; the start
        // and resume that follow carry it to resumed.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        controller.start().resume()

        val root = fragment.requireView()
        assertEquals("http://127.0.0.1/policy", shadowOf(root.requireViewById<WebView>(R.id.eb_consent_browser_webview)).lastLoadedUrl)
        assertEquals("Privacy policy", root.requireViewById<Toolbar>(R.id.eb_consent_browser_toolbar).title)

        // The finished page shows, without the progress.
        val webView = root.requireViewById<WebView>(R.id.eb_consent_browser_webview)
        // Robolectric's WebView loads nothing, so the test calls the installed client's
        // onPageFinished itself; 400 ms of main-looper time then run whatever that call posted.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://127.0.0.1/policy")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, root.requireViewById<View>(R.id.eb_consent_browser_progress).visibility)

        // The error is raised through the view model rather than the WebView client, so this
        // checks only how CONNECTION_ERROR is rendered.
        fragment.viewModel.showError(BrowserErrorType.CONNECTION_ERROR)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        assertEquals(host.getString(R.string.eb_consent_browser_no_connection),
            root.requireViewById<TextView>(R.id.eb_consent_browser_error_message).text.toString())

        val toolbar = root.requireViewById<Toolbar>(R.id.eb_consent_browser_toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        assertEquals(1, backs)
    }
}
