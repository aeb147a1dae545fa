package app.consent.lambda

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.deviceinfo.DeviceInfo
import app.extensions.isDebuggable
import app.links.LinkActionsImpl
import campaign.cache2.CacheDependencies
import app.analytics.listener.CompositeEventListener
import identification.AdConfigManager
import privacy.settings.PrivacySettingsFragment
import privacy.settings.PrivacySettingsViewModel
import router.PrivacyMode
import support.SupportAction
import uitext.ResourceProvider
import unity.UnityMessage
import userdata.UserDataCleaner

/**
 * Kind 0 builds the PrivacySettingsViewModel factory for the fragment.
 */
class ScreenFactory(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val factory = target as ConsentFragmentFactory
                val fragment = p as PrivacySettingsFragment
                val context = factory.context
                val consent = factory.consent
                val components = consent.consentComponents
                val consentManager = components.consentManager
                // Asking for support closes the screen (the view model does so before calling this)
                // and tells the game (the first commit's handler, the R8 lambda
                // androidx.compose.ui.text.SupportContactAction of a selector other than 0).
                val action = SupportAction { UnityMessage("EContactSupport").send() }
                val router = LinkActionsImpl(fragment.navigator)
                val analytics = CacheDependencies(
                    CompositeEventListener(setOf(components.consentFetcher, components.consentReader)),
                    factory.analytics,
                )
                val userDataCleaner = UserDataCleaner(factory.activityManager)
                val deviceInfo = DeviceInfo(context)
                // requireArguments throws when the fragment has no arguments, and a missing key
                // reads as 0.
                val openMode = fragment.requireArguments().getInt("KEY_OPEN_MODE")
                // An open mode that matches no PrivacyMode value falls back to PrivacyMode.DEFAULT
                // instead of failing.
                val mode = PrivacyMode.values().firstOrNull { it.value == openMode } ?: PrivacyMode.DEFAULT
                // The settings page is served by the consent server: the test host in debuggable
                // builds, else the production host; the setting lorrafen.consent.url takes their
                // place when it is set (the local consent server sets it when it starts).
                val baseUrl = System.getProperty("lorrafen.consent.url")?.trimEnd('/') ?: if (context.isDebuggable) {
                    "https://consent-test.consent-api.example"
                } else {
                    "https://consent.consent-api.example"
                }
                val url = "$baseUrl/privacy-settings?mode=${mode.value}"
                viewModelFactory {
                    initializer {
                        PrivacySettingsViewModel(
                            url,
                            AdConfigManager.getInstance(context),
                            consentManager,
                            components.regionDetector,
                            action,
                            analytics,
                            ResourceProvider(context),
                            userDataCleaner,
                            deviceInfo,
                            router,
                        )
                    }
                }
            }
            // The other kind R8 merged into this class is a lambda of the Moloco SDK's own code
            // (an internal no served library has); nothing here builds it.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
