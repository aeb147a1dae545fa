/*
 * Builds an AppliesProvider from hand-made collaborators over one SharedPreferences file and runs
 * its refresh pipeline against a local consent server. The test checks that the region comes back
 * in the result and is stored in the provider. It also checks that the region is already readable
 * when RequestSuccessful is emitted and is marked as coming from the server. The session value
 * sent as a request header is checked too.
 */
package app.consent

import android.app.Application
import android.content.Context
import app.consent.preferences.PreferenceStore
import app.consent.storage.PreferenceKeyFactory
import app.consent4.GdprConsentSettings
import app.session.Session
import app.session.SessionTracker
import connection.ConnectionManager
import consent.optin.OptInSettingsImpl
import consentserver.LocalConsentServer
import identification.AdConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionRefreshTest {

    private val server = LocalConsentServer.start(3)

    @After
    fun stop() = server.stop()

    @Test
    fun aRefreshStoresTheServersRegionAndAnswersIt() {
        val context = RuntimeEnvironment.getApplication()
        // Each call makes a key factory for one prefix, all of them over the same "consent"
        // SharedPreferences file.
        val keys = { p: String -> PreferenceKeyFactory(p, PreferenceStore(context.getSharedPreferences("consent", Context.MODE_PRIVATE))) }
        val sessions = object : SessionTracker {
            // These three members throw NotImplementedError if called, so the test passes only
            // while the refresh reads just isForeground and getSession.
            override fun sessionStateFlow() = TODO()
            override fun activeFlow() = TODO()
            override fun lifecycleFlow() = TODO()
            override fun isForeground() = true
            // The pair's first value, 4, is what the server receives as X-Easy-Session.
            override fun getSession() = Session(Pair(4, 1), 0)
        }
        val gdpr = object : GdprConsentSettings {
            override val gppSid = ""
            override val tcfModifiedTimestamp = keys("gdprConsent").longPreference("tcf")
            override val cmpSdkVersion = 2
        }
        val provider = AppliesProvider(sessions, RemoteSettingsImpl(keys("remote")), gdpr, OptInSettingsImpl(keys("optInConsent")),
            AdConfigManager.getInstance(context), ApiContext(context, ConnectionManager.getInstance(context)))

        provider.enabled = true
        // An observer of the success state reads the region it brought.
        var regionOnSuccess: ConsentRegion? = null
        // Unconfined runs the collector without dispatching it elsewhere; reading getRegion inside
        // it checks that the region is stored before the success event goes out.
        provider.eventBus.onEach { if (it is RefreshState.RequestSuccessful) regionOnSuccess = provider.getRegion() }
            .launchIn(CoroutineScope(Dispatchers.Unconfined))
        val result = provider.buildRefreshPipeline().blockingGet()

        assertEquals(ConsentRegion.OPT_IN, result.getOrThrow().region)
        assertEquals(ConsentRegion.OPT_IN, provider.getRegion())
        assertEquals(ConsentRegion.OPT_IN, regionOnSuccess)
        assertEquals(ConsentSource.SERVER, provider.source)
        assertEquals("4", server.lastRequestHeader("X-Easy-Session"))
    }
}
