/*
 * Wires the consent objects once. A ConsentRepository backed by Gson supplies each stored consent
 * value; one Clock and one AgateController are shared; and the region detector is built early
 * because the GDPR, privacy and opt-in holders all take it. The same easyConsent and gdprConsent
 * instances feed both ConsentManager2 and the event listeners, so the screens and the analytics
 * read one state. Kotlin runs property initialisers top to bottom, so a property may use only the
 * properties declared above it.
 */
package consent2

import agate.AgateController
import analytics.AnalyticsConsentHolder
import android.content.Context
import app.consent.AppliesProvider
import app.consent.ApiContext
import app.consent.storage.ConsentRepository
import app.session.SessionTracker
import app.utils.Clock
import com.google.gson.Gson
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import connection.ConnectionManager
import app.analytics.listener.CompositeEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import consent.AppliesListener
import consent.CcpaConsentListener
import consent.CompositeConsentListener
import consent.EasyConsentListener
import consent.GdprConsentListener
import consent.LimitAdListener
import consent.lat.LatProviderImpl
import consent.adprefs.AdPrefsCache
import consent.adprefs.ConsentEventTracker
import consent.adprefs.ConsentStore as AdPrefsStore
import consent.optin.GdprOptInController
import consent4.ConsentManager
import consent4.ConsentManager2
import daltetra.DalteTraHolder
import gdpr.GdprConsentHolder
import identification.AdConfigManager
import identification.Identification
import io.reactivex.Observable
import lifecycle.ActivityTracker
import lifecycle.AppLifecycle
import privacy.consent.EPrivacyConsentManager
import store.ConsentStore
import tracking.ConsentDecisionLog
import ui.AnalyticsSource
import updates.ConsentUpdateSource

/**
 * The consent module's parts, built once by [ConsentManager] (which passes itself while it is
 * still being constructed): the stored settings, the region detector, the consent holders and
 * the consent service that drives the flow.
 */
class ConsentModule(
    context: Context,
    consent: ConsentManager,
    connectivity: ConnectionManager,
    activityTracker: ActivityTracker,
    sessionTracker: SessionTracker,
) {
    /**
     * Built first because every later property reads its stored values.
     */
    val repository = ConsentRepository(context, Gson())

    private val clock = Clock()

    /**
     * Decides the region from the stored applies value, the GDPR and opt-in consent, the ad config
     * and a network-backed ApiContext.
     */
    val regionDetector = AppliesProvider(
        sessionTracker,
        repository.applies,
        repository.gdprConsent,
        repository.optInConsent,
        AdConfigManager.getInstance(context),
        ApiContext(context, connectivity)
    )

    /**
     * These two holders are each passed to several consumers below, so every consumer sees the
     * same consent state.
     */
    private val easyConsent = DalteTraHolder(repository.easyConsent, clock)
    private val gdprConsent = GdprConsentHolder(repository.gdprConsent, clock, regionDetector)
    /**
     * This one controller goes into EPrivacyConsentManager and also serves as sdkEnabler, so both
     * use the same instance.
     */
    private val agate = AgateController()

    /**
     * ePrivacyConsent receives the GdprConsentHolder, and agateController receives a new
     * ConsentDecisionLog rather than agate.
     */
    val consentService = ConsentManager2(
        settings = repository.consentStore,
        gdprConsent = repository.gdprConsent,
        identifiers = Identification.getInstance(context),
        easyConsent = easyConsent,
        ePrivacyConsent = gdprConsent,
        analyticsConsent = AnalyticsConsentHolder(repository.ccpaConsent, clock),
        analyticsSource = EPrivacyConsentManager(
            repository.privacyConsent,
            clock,
            regionDetector,
            easyConsent,
            object : AnalyticsSource {
                override val analyticsList = AnalyticsData.analyticsList
            },
            agate
        ),
        agateController = ConsentDecisionLog(),
        regionDetector = regionDetector,
        // Nothing in the build signals consent data changed elsewhere yet.
        updateSource = object : ConsentUpdateSource {
            // Observable.never emits nothing, and never completes or fails, so subscribers wait
            // without ever receiving an update.
            override val updates: Observable<*> = Observable.never<Unit>()
        },
        sessionTracker = sessionTracker,
        activityTracker = activityTracker,
        consentRepository = repository,
        connectionManager = connectivity,
        // The regional request switch is the region detector's own (set beside this one).
        consentStore = object : ConsentStore {
            // The argument is ignored, so calls succeed and change nothing.
            override fun setRequestsEnabled(enabled: Boolean) = Unit
        },
        sdkEnabler = agate,
        optInConsent = GdprOptInController(repository.optInConsent, clock, regionDetector, gdprConsent),
    )

    /** The listeners that fill analytics events with the GDPR and the easy consent state. */
    val consentFetcher = GdprConsentListener(gdprConsent)
    val consentReader = EasyConsentListener(easyConsent)

    /**
     * The consent parameters of the consent screens' events (GdprEventTracker): limit ad tracking,
     * applies, the easy, GDPR and CCPA consent states.
     */
    val eventParams = CompositeConsentListener(
        LimitAdListener(LatProviderImpl(AppLifecycle.getInstance().getAppState(), repository.lat, AdConfigManager.getInstance(context))),
        AppliesListener(regionDetector),
        consentReader,
        consentFetcher,
        CcpaConsentListener(consentService.analyticsConsent),
    )

    /**
     * Unlike eventParams, ad preference events get only the GDPR and easy consent listeners, with
     * no limit ad tracking, applies or CCPA state. A new CompositeEventListener is built for each
     * event.
     */
    val eventTracker = object : ConsentEventTracker {
        override fun provideEventParams(event: AnalyticsEvent.AnalyticsEventBuilder) =
            CompositeEventListener(setOf(consentFetcher, consentReader)).onEvent(event)
    }

    /** The ad preferences' cache, one for the consent screens (ad preferences, partners). */
    internal val adPrefsCache: AdPrefsCache = AdPrefsStore()

    /** The consent service under the name the game plug-in reads it by. */
    val consentManager: ConsentManager2 get() = consentService
}
