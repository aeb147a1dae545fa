package app.consent.ui

import androidx.fragment.app.viewModels
import app.consent.base.BaseViewModel
import app.consent.lambda.ConsentMigrator
import app.consent.request.BaseConsentRequestViewModel
import app.consent.request.ConsentRequestFragment

internal class ConsentViewModelHolder(
    migrator: ConsentMigrator
) : ConsentRequestFragment() {

    /**
     * The view model is created lazily through the factory from migrator on first access. Both
     * overrides return this one instance, so base and request logic share state.
     */
    private val settingsViewModel
            by viewModels<ConsentSettingsViewModel> { migrator(this) }

    override val baseViewModel: BaseViewModel
        get() = settingsViewModel

    override val viewModel: BaseConsentRequestViewModel
        get() = settingsViewModel
}
