/*
 * Hosts the ads consent request screen by giving the base fragment an AdsConsentViewModel built
 * through the supplied factory.
 */
package adsconsent

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentRequestFragment

/**
 * The consent request on its ads page (GDPR regions), opened after the terms were accepted.
 */
internal class ConsentFragment(
    viewModelFactory: (Fragment) -> ViewModelProvider.Factory
) : ConsentRequestFragment() {

    /**
     * Created on first access and scoped to this fragment; the factory receives the fragment
     * itself.
     */
    private val adsViewModel by viewModels<AdsConsentViewModel> { viewModelFactory(this) }

    override val viewModel: BaseConsentRequestViewModel
        get() = adsViewModel
}
