package app.consent.lambda

import device.DeviceInfoProvider
import flow.PrivacyMode
import providers.ConsentProviderGroup
import providertracking.ProviderConsentTracker
import privacy.settings.PrivacySettingsFragment
import settings.PrivacySettingsViewModel
import settingsnavigation.SettingsRouter
import system.ProcessInfoProvider

/**
 * Kind 0 builds PrivacySettingsViewModel for the fragment, and the other branch forwards a Long to
 * the publisher helper.
 */
class ScreenFactory(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val factory = target as ConsentFragmentFactory
                val fragment = p as PrivacySettingsFragment
                val context = factory.context
                val appSettings = factory.appSettings
                val consent = factory.consent
                val consentManager = consent.components.consentManager
                val action = SettingsAction(factory, 0)
                val navigator = consent.navigator
                val router = SettingsRouter(navigator)
                val analytics = factory.analytics
                val components = consent.components
                val sources = components.providerSources
                // Converting to a set drops duplicate providers, in case two sources return the
                // same instance.
                val providers = arrayOf(
                    sources.adsProvider,
                    sources.analyticsProvider,
                    sources.crashProvider,
                    sources.attributionProvider,
                ).toSet()
                val tracker = ProviderConsentTracker(ConsentProviderGroup(providers), analytics)
                val privacyManager = components.privacyManager
                val eventLogger = components.eventLogger
                val processInfo = ProcessInfoProvider(factory.activityManager)
                val deviceInfo = DeviceInfoProvider(factory.context)
                // requireArguments throws when the fragment has no arguments, and a missing key
                // reads as 0.
                val openMode = fragment.requireArguments().getInt("KEY_OPEN_MODE")
                // An open mode that matches no PrivacyMode id falls back to PrivacyMode.DEFAULT
                // instead of failing.
                val mode = PrivacyMode.values().firstOrNull { it.id == openMode } ?: PrivacyMode.DEFAULT
                PrivacySettingsViewModel(
                    context,
                    appSettings,
                    consentManager,
                    action,
                    router,
                    tracker,
                    privacyManager,
                    eventLogger,
                    processInfo,
                    deviceInfo,
                    mode,
                )
            }
            else -> com.moloco.sdk.internal.publisher.n.a(
                target as com.moloco.sdk.internal.publisher.n,
                p as Long,
            )
        }
    }
}
