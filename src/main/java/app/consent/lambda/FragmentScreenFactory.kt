/*
 * Kind 0 builds a details screen view model factory for a fragment from the consent navigator,
 * manager, event logger and a tracker over the factory's analytics; any other kind tells a privacy
 * consent manager its state changed.
 */
package app.consent.lambda

import androidx.fragment.app.Fragment
import detailsscreen.DetailsScreenViewModelFactory
import privacy.consent.EPrivacyConsentManager
import consent.navigation2.ConsentRouterImpl
import consent3.GdprEventTracker

class FragmentScreenFactory(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val factory = target as ConsentFragmentFactory
                val fragment = p as Fragment
                val consent = factory.consent
                DetailsScreenViewModelFactory(
                    fragment,
                    ConsentRouterImpl(consent.navigator),
                    consent.components.consentManager,
                    GdprEventTracker(consent.eventParams(), factory.analytics),
                    consent.components.eventLogger,
                )
            }
            else -> {
                (target as EPrivacyConsentManager).onStateChanged()
                // The notification branch returns Unit, so callers get no value from it.
                Unit
            }
        }
    }
}
