package app.consent.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import viewmodel.BaseViewModel
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentRequestFragment

internal class ConsentViewModelHolder(
    migrator: (Fragment) -> ViewModelProvider.Factory
) : ConsentRequestFragment() {

    /**
     * The view model is created lazily through the factory from migrator on first access. Both
     * properties return this one instance, so base and request logic share state.
     */
    private val settingsViewModel
            by viewModels<ConsentSettingsViewModel> { migrator(this) }

    val baseViewModel: BaseViewModel<*>
        get() = settingsViewModel

    override val viewModel: BaseConsentRequestViewModel
        get() = settingsViewModel
}
