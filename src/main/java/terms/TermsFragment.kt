/*
 * Hosts the terms page: the generic consent request screen, driven by a TermsViewModel that the
 * injected factory makes.
 */
package terms

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentRequestFragment

/**
 * The consent request screen on its terms page, the first screen of the consent flow.
 */
internal class TermsFragment(
    viewModelFactory: (Fragment) -> ViewModelProvider.Factory
) : ConsentRequestFragment() {

    /**
     * The factory runs lazily, on first access, with this fragment as its argument.
     */
    private val termsViewModel by viewModels<TermsViewModel> { viewModelFactory(this) }

    override val viewModel: BaseConsentRequestViewModel
        get() = termsViewModel
}
