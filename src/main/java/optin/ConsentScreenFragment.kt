/*
 * The shared consent request screen reads viewModel, which here returns an opt-in view model
 * scoped to this fragment and made by the factory built from it; that view model is created on
 * first read.
 */
package optin

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentRequestFragment

/**
 * The consent request on its opt-in page (opt-in regions); KEY_OPEN_MODE is 0 in the start-up flow
 * and 1 when opened again from the privacy settings.
 */
internal class ConsentScreenFragment(
    viewModelFactory: (Fragment) -> ViewModelProvider.Factory
) : ConsentRequestFragment() {

    private val optInViewModel by viewModels<OptInConsentViewModel> { viewModelFactory(this) }

    override val viewModel: BaseConsentRequestViewModel
        get() = optInViewModel
}
