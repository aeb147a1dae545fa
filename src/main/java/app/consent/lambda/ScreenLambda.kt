/*
 * Kind 0 builds a consent screen view model factory for a fragment, kind 1 forwards drawer state
 * and density to a drawer helper, and any other kind returns the updates of the store's vendors
 * consent.
 */
package app.consent.lambda

import androidx.compose.material.DrawerKt
import androidx.compose.material.DrawerState
import androidx.compose.ui.unit.Density
import androidx.fragment.app.Fragment
import consentscreen.ConsentScreenViewModelFactory
import consent.navigation2.ConsentRouterImpl
import app.consent4.ConsentSyncController
import consent3.GdprEventTracker

class ScreenLambda(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val factory = target as ConsentFragmentFactory
                val fragment = p as Fragment
                val consent = factory.consent
                // Uses the same router, manager, tracker and logger wiring as the details and
                // easy-flow factories; each call makes a new router and tracker.
                ConsentScreenViewModelFactory(
                    fragment,
                    ConsentRouterImpl(consent.navigator),
                    consent.components.consentManager,
                    GdprEventTracker(consent.eventParams(), factory.analytics),
                    consent.components.eventLogger,
                )
            }
            1 -> DrawerKt.a(target as DrawerState, p as Density)
            else -> (target as ConsentSyncController).consentStore.vendorsConsent.updates
        }
    }
}
