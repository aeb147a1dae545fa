package consent4

import analytics2.Analytics
import android.content.Context
import app.analytics.listener.CompositeEventListener
import app.consent.ConsentRegion
import app.consent.ConsentSource
import app.utils.SingletonHolder
import connection.ConnectionManager
import consent.navigation.ConsentNavigatorImpl
import consent.navigation.NavigatorDeps
import consent2.ConsentModule
import consent.adprefs.ConsentEventTracker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import lifecycle.ActivityTracker
import lifecycle.AppLifecycle
import router.NavigationRouter
import ri.DalteTraState
import vj.ProxyBufferedNavigator

/**
 * Built through the SingletonHolder companion, so one instance is shared per process and the first
 * Context passed wins.
 */
class ConsentManager(
    context: Context,
) {
    val connectivity = ConnectionManager.getInstance(context)
    /**
     * Receives this manager before its own construction finishes, so the module must not read
     * later properties such as eventBus or consentFlow during its init.
     */
    val consentComponents = ConsentModule(
        context, this, connectivity,
        ActivityTracker.getInstance(context),
        AppLifecycle.getInstance().getSessionInfo(),
    )
    val eventBus = NavigationRouter()
    /**
     * The navigator's listener combines the fetcher and reader, so both see every navigation
     * event.
     */
    internal val consentFlow = ConsentNavigatorImpl(eventBus,
        NavigatorDeps(consentComponents.let {
            CompositeEventListener(setOf(it.consentFetcher, it.consentReader)) },
            Analytics.factory.requireValue()
        )
    )
    internal val consentFlowAlias = consentFlow

    val consentChanges get() = consentComponents.consentService.consentChanges
    val adsConsentFlow: Observable<ConsentStatus>
        get() {
            val service = consentComponents.consentService
            // Any of these sources, including a region change or an explicit refresh request,
            // re-runs the chain below.
            val triggers = Observable.merge<Any>(
                listOf(
                    service.ePrivacyConsent.changes,
                    service.regionDetector.dataFlow.distinctUntilChanged().map { Unit },
                    service.analyticsConsent.changes,
                    service.optInConsent.changes,
                    service.analyticsSource.changes,
                    service.observeConsentProvided(),
                    service.unitEvents
                )
            )
            // Nothing is published before the start check has completed with a stored consent.
            val filtered = triggers.filter { service.isAdsConsentCompleted() }
            // Debounces the merged triggers so a burst of changes produces one recomputation
            // instead of one per source.
            val delayed = filtered.debounce(100L, TimeUnit.MILLISECONDS)
            return delayed.map<ConsentStatus> {
                ConsentStateMapper(service).invoke(service.analyticsSource.getAnalyticsListState().effectiveConsent)
            }
        }
    /** The ad networks' consent on each result of [adsConsentFlow] (the first once the consent flow has completed). */
    val consentChangesFlow: Observable<ConsentInfo>
        get() = adsConsentFlow.map(ConsentAdsFactory(consentComponents.consentService))
    // Completes once the consent flow has been completed: the stored "consent provided" flag,
    // read after the start check, is (or turns) true.
    val consentChangeFlow: Completable
        get() = consentComponents.consentService.observeConsentProvided()
            .filter { it }
            .take(1)
            .ignoreElements()
    val consentStateSource get() = consentComponents.consentService.consentStateSource
    val tcfEnabled get() = consentComponents.consentService.ePrivacyConsent.areVendorConsentsEnabledForDisplay()
    val consentRegionChanges: Completable
        get() {
            val service = consentComponents.consentService
            // Starts with Unit so the region is resolved once immediately, not only after the
            // first state change.
            val changes = service.easyConsent.changes.startWith(Unit)
            val resolved = changes.map { resolveRegion() }
            // Completes once a region is known.
            val filtered = resolved.filter { it != ConsentRegion.UNKNOWN }
            return filtered.take(1).ignoreElements()
        }
    fun resolveRegion(): ConsentRegion {
        val regionDetector = consentComponents.regionDetector
        val networkAvailable = connectivity.isNetworkAvailable()
        // A known region is trusted if the server supplied it, or if the network is up and it
        // could be refreshed; a locally detected region without network falls through.
        if (regionDetector.getRegion() != ConsentRegion.UNKNOWN &&
            (regionDetector.source == ConsentSource.SERVER || networkAvailable)
        ) {
            return regionDetector.getRegion()
        }
        return if (networkAvailable) {
            // регион неизвестен, но есть интернет — считаем, что пользователь находится в ЕС
            ConsentRegion.EU
        } else {
            // нет интернета и регион не подтверждён сервером
            ConsentRegion.OTHER
        }
    }
    /**
     * Untyped holder; readers must cast what they get.
     */
    val stateFlow: PublishSubject<Any> = PublishSubject.create()

    val isAccepted get() = consentComponents.consentService.easyConsent.state == DalteTraState.ACCEPTED

    /**
     * The router's navigation steps, passed on to the consent activity's navigator; buffered while
     * no activity is resumed.
     */
    val proxyNavigator = ProxyBufferedNavigator().also { proxy -> eventBus.events.subscribe { proxy.execute(it) } }

    /** The buffered steps: a fresh open of the consent activity drops the stale ones. */
    val callbacks get() = proxyNavigator.commands

    val activityTracker get() = consentComponents.consentService.activityTracker

    /** Fills analytics events with the consent parameters. */
    fun eventTrackerMediator(): ConsentEventTracker = consentComponents.eventTracker

    /** The consent service, under the name analytics sets its data deleter by (dataHandler). */
    val gdprConsent get() = consentComponents.consentService

    /** The consent parameters the consent screens' events carry (GdprEventTracker). */
    fun eventParams() = consentComponents.eventParams

    /**
     * Forgets the consent decisions (GDPR, easy consent, the analytics list), as the app-stop
     * wipe's first step.
     */
    fun clearAllConsent() {
        val service = consentComponents.consentService
        service.ePrivacyConsent.clearConsent()
        service.easyConsent.state = DalteTraState.UNKNOWN
        service.analyticsSource.resetConsent()
    }

    companion object Instance : SingletonHolder<ConsentManager, Context>(::ConsentManager) {
        fun getInstance(context: Context): ConsentManager = getOrCreate(context)

        fun getInstance(): ConsentManager = requireValue()

        fun get(): ConsentManager = requireValue()
    }
}
