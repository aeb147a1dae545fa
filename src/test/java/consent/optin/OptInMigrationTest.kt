package consent.optin

import android.app.Application
import app.consent.ApiContext
import app.consent.AppliesProvider
import app.consent.ConsentRegion
import app.consent.storage.ConsentRepository
import app.consent4.ConsentState
import app.session.Session
import app.session.SessionTracker
import app.utils.Clock
import com.google.gson.Gson
import connection.ConnectionManager
import gdpr.GdprConsentHolder
import identification.AdConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptInMigrationTest {

    @Test
    fun aStoredGdprDecisionDecidesOptInWhenTheRegionBecomesOptIn() {
        val context = RuntimeEnvironment.getApplication()
        val repository = ConsentRepository(context, Gson())
        val sessions = object : SessionTracker {
            override fun sessionStateFlow() = TODO()
            override fun activeFlow() = TODO()
            override fun lifecycleFlow() = TODO()
            override fun isForeground() = true
            // A fixed session, the same on every call.
            override fun getSession() = Session(Pair(1, 1), 0)
        }
        val regions = AppliesProvider(sessions, repository.applies, repository.gdprConsent, repository.optInConsent,
            AdConfigManager.getInstance(context), ApiContext(context, ConnectionManager.getInstance(context)))
        // Stores REJECTED through the repository's GDPR setting; this holder is not used again.
        GdprConsentHolder(repository.gdprConsent, Clock(), regions).updateState(ConsentState.REJECTED)

        // A fresh start reads the GDPR decision from the settings.
        val optIn = GdprOptInController(repository.optInConsent, Clock(), regions,
            GdprConsentHolder(repository.gdprConsent, Clock(), regions))
        optIn.onRegionChanged(ConsentRegion.OPT_IN)

        // The opt-in state follows the stored GDPR rejection.
        assertEquals(OptInState.REJECTED, optIn.state)
    }
}
