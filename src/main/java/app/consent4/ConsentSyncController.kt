/*
 * Keeps stored consent in step with the vendor list and analytics consent by wiring several
 * subscriptions when the controller is constructed. The init block first checks for an accepted
 * state that lacks vendor-list or GDPR info, and reloads the vendor list in that case. It then
 * passes the settings stream and the vendor-list update signal, with a ConsentStateReducer, into a
 * chain whose values are wrapped with wrapInRef and handed to VendorListChangeHandler. Further
 * chains run the consent store's analytics events through SyncSelectors and SyncActions, and the
 * EPrivacyConsentManager's analytics source through its own mapper and action. All of this starts
 * in the constructor, so each new instance sets up its own set of subscriptions.
 */
package app.consent4

import androidx.compose.foundation.i0_2
import androidx.compose.foundation.n0
import androidx.compose.foundation.text.d3
import androidx.compose.ui.graphics.colorspace.p
import androidx.compose.ui.graphics.colorspace.r_2
import androidx.media3.exoplayer.analytics.f1_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.q0
import config.ConfigProvider
import consent.module.ConsentModule
import extensions.wrapInRef
import java.util.logging.Level
import mapping.ConsentMapper
import privacy.consent.AnalyticsConsentStatus
import privacy.consent.EPrivacyConsentManager
import repository.VendorRepository
import sync.SyncActions
import sync.SyncMappers
import sync.SyncPredicates
import sync.SyncSelectors
import ui.AnalyticsListMapper
import vendorlist.VendorStateFactory
import vendorlist.loadVendorList

/**
 * configProvider is a plain parameter, not a property, so it is only available while the init
 * block runs.
 */
class ConsentSyncController(
    configProvider: ConfigProvider,
    val consentStore: ConsentFlowController,
    val vendorRepository: VendorRepository,
    val vendorListProvider: EPrivacyConsentManager,
    val vendorListStateInfoHelper: VendorStateFactory,
) {
    val consentMapper: ConsentMapper = ConsentMapper
    val defaultSettings: AnalyticsListMapper = AnalyticsListMapper
    val vendorIds: Set<Int> = setOf(2878)

    init {
        val vlRepo = consentStore.vendorListRepository
        val computation = ey.a_2.b
        val errorHandler = ox.a_2.e
        val schedulers = ox.a_2.d
        // The condition is read once, at construction. A state that later becomes accepted without
        // info is not handled by this block.
        if (consentStore.state == ConsentState.ACCEPTED
            && (consentStore.vendorListStateInfo == null
                    || consentStore.gdprInfo == null)
        ) {
            val _m = ConsentModule.module
            val level = Level.FINE
            if (_m.enabled) {
                _m.logger.log(level, "Wrong consent state detected: running a fix")
            }
            // reloads the vendor list to repair an accepted state without stored info
            val loaded = loadVendorList(vlRepo, null, 13)
            val mapFunction = androidx.compose.ui.graphics.colorspace.e_2(VendorListResultMapper(), 4)
            val mapped = vx.h(loaded, mapFunction)
            val fallback = com.google.android.exoplayer2.drm.k()
            val recovered = vx.i(mapped, fallback, null)
            vx.d(recovered, q0(this, 2)::invoke).c(computation).a(qx.g(schedulers, errorHandler))
        }

        val flowSource = configProvider.settings.observe()

        val vendorListSignal = ux.q(vlRepo.updateSignal)
        val signalListener = ConsentStateReducer()

        val sad = ix.h.e(flowSource, vendorListSignal, p(signalListener))

        val trigger = ux.j_2(sad, r_2(d3(1)))
        val mapper = androidx.compose.ui.graphics.colorspace.n(SyncMappers(this, 2))
        val changes = wrapInRef(ux.n(trigger, mapper))

        // VendorListChangeHandler casts each wrapped value to VendorListData, so the values
        // produced by the SyncMappers step must be VendorListData or the handler throws
        // ClassCastException.
        val handled = ux.g(changes, VendorListChangeHandler(this)::invoke)
        ux.e0_2(handled, computation).l(schedulers, errorHandler, ox.a_2.c)

        val analyticsEvents = consentStore.subjects.analyticsEvents
        val selector = com.google.android.datatransport.runtime.scheduling.jobscheduling.j_2(SyncSelectors(this, 2))
        val selected = sx.d(analyticsEvents, selector)
        val withAction = sx.f_2(selected, SyncActions(this, 5)::invoke, schedulers)
        sx.g(withAction, computation).b(sx.b_2())

        // Checked once at construction: the event-source subscription exists only when the
        // EPrivacyConsentManager state is UNKNOWN at that moment, and it is never added later.
        if (vendorListProvider.state == AnalyticsConsentStatus.UNKNOWN) {
            val eventSource = vendorListProvider.eventSource
            val predicate = f1_2(SyncPredicates(this, 4))
            val filtered = ux.j_2(eventSource, predicate)
            val first = ux.h(filtered)
            vx.d(first, i0_2(this, 2)::invoke).c(computation).a(qx.g(schedulers, errorHandler))
        }

        val analyticsSource = vendorListProvider.subjects.analyticsSource
        val analyticsMapper = androidx.compose.ui.graphics.colorspace.h(androidx.compose.foundation.text.modifiers.e_2(this, 2))
        val mappedAnalytics = sx.d(analyticsSource, analyticsMapper)
        val withAnalyticsAction = sx.f_2(mappedAnalytics, n0(this, 4)::invoke, schedulers)
        sx.g(withAnalyticsAction, computation).b(sx.b_2())
    }
}
