package consent4

import analytics.AnalyticsModule
import android.content.Context
import app.analytics.listener.CompositeEventListener
import app.consent.ConsentRegion
import app.consent.ConsentSource
import app.utils.SingletonHolder
import config.ConfigImpl
import config.ConfigModule
import connectivity.ConnectionManager
import consent.navigation.ConsentNavigatorImpl
import consent.navigation.NavigatorDeps
import consent2.ConsentModule
import core.CoreModule
import mapping.FunctionAdapter
import prefs.ConsentPrefs
import router.NavigationRouter
import rxext.applyDefaults
import settings.AppSettings
import timing.LambdaAdapter
import ri.DalteTraState

/**
 * Built through the SingletonHolder companion, so one instance is shared per process and the first
 * Context passed wins.
 */
class ConsentManager(
    context: Context,
) {
    val storage = CoreModule.getInstance().storage
    val connectivity = ConnectionManager.getInstance(context)
    /**
     * Receives this manager before its own construction finishes, so the module must not read
     * later properties such as eventBus or consentFlow during its init.
     */
    val consentComponents = ConsentModule(
        context, this, connectivity,
        AppSettings.getInstance(),
        CoreModule.getInstance().activityTracker,
        storage,
        CoreModule.getInstance().sessionTracker,
        AnalyticsModule.getInstance(),
        ConsentPrefs(context),
        ConfigModule.getInstance() as ConfigImpl
    )
    val eventBus = NavigationRouter()
    /**
     * The navigator's listener combines the fetcher and reader, so both see every navigation
     * event.
     */
    val consentFlow = ConsentNavigatorImpl(eventBus,
        NavigatorDeps(consentComponents.consentComponents.let {
            CompositeEventListener(setOf(it.consentFetcher, it.consentReader)) },
            AnalyticsModule.getInstance()
        )
    )
    val consentFlowAlias = consentFlow

    val consentChanges get() = consentComponents.consentService.consentChanges
    val adsConsentFlow: ux.f_2<*>
        get() {
            val service = consentComponents.consentService
            // Any of these sources, including a region change or an explicit refresh request,
            // re-runs the chain below.
            val triggers = ix.h.j(
                listOf(
                    service.gdprManager.changes,
                    ux.t(
                        ux.c0_2(service.regionDetector.regionChanges),
                        androidx.core.view.f0_2(RegionEventMapper(0))
                    ),
                    service.ccpaManager.changes,
                    service.optInManager.changes,
                    service.gppManager.changes,
                    service.consentFlowChanges(),
                    service.refreshRequests
                )
            )
            val filtered = ux.d0_2(triggers, androidx.core.view.g0_2(service, 1))
            // Debounces the merged triggers so a burst of changes produces one recomputation
            // instead of one per source.
            val delayed = ux.y_2(filtered, LambdaAdapter(androidx.compose.material.ne_2(1), 5))
            val states = ux.t(delayed, ConsentStateMapper(service))
            val ads = applyDefaults(ux.t(states, FunctionAdapter(ConsentAdsFactory(service))))
            return ux.t(ads, ConsentAdsPublisherAdapter(ConsentAdsPublisher(service))).g()
        }
    val consentChangeFlow: ix.a_2
        get() = rx.g(
            ux.h(
                ux.j_2(
                    consentComponents.consentService.consentFlowChanges(),
                    ConsentFlowCompletedFilter(ConsentFlowCompleted())
                )
            )
        )
    val consentStateSource get() = consentComponents.consentComponents.consentResolver
    val tcfEnabled get() = consentComponents.consentService.gdprManager.areVendorConsentsEnabledForDisplay()
    val consentRegionChanges: rx.g<*>
        get() {
            val service = consentComponents.consentService
            // Starts with Unit so the region is resolved once immediately, not only after the
            // first state change.
            val changes = service.stateManager.stateChanges.k(Unit)
            val resolved = ux.t(changes, RegionChangeResolverAdapter(RegionChangeResolver(service)))
            val filtered = ux.j_2(resolved, RegionChangeFilter(androidx.compose.ui.text.p(2)))
            return rx.g(ux.h(filtered))
        }
    fun resolveRegion(): ConsentRegion {
        val regionDetector = consentComponents.regionDetector
        val networkAvailable = connectivity.isNetworkAvailable()
        // A known region is trusted if the server supplied it, or if the network is up and it
        // could be refreshed; a locally detected region without network falls through.
        if (regionDetector.region != ConsentRegion.UNKNOWN &&
            (regionDetector.source == ConsentSource.SERVER || networkAvailable)
        ) {
            return regionDetector.region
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
    val stateFlow = fy.d<Any>()

    val isAccepted get() = consentComponents.consentService.stateManager.state == DalteTraState.ACCEPTED

    companion object : SingletonHolder<ConsentManager, Context>(::ConsentManager) {
        fun getInstance(context: Context): ConsentManager = getOrCreate(context)

        fun getInstance(): ConsentManager = requireValue()
    }
}
