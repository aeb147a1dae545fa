/*
 * Resolves the fragment class the fragment manager names, and builds the consent screens with
 * constructor arguments taken from the consent manager's components, the navigator and the
 * context. Most view model factories are handed over as lambdas. They, and the GDPR tracker inside
 * them, are built only when a screen asks, and the analytics are read at that time. Each screen
 * gets its own router over the shared navigator, and classes not listed fall back to the default
 * factory.
 */
package app.consent.lambda

import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.browser.BrowserFragment
import app.config.Config
import lanvitec.adapter.LanviTecAdapter
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import adsconsent.AdsConsentViewModel
import adsconsent.ConsentFragment
import optin.ConsentScreenFragment
import optin.OptInConsentViewModel
import privacy.settings.PrivacySettingsFragment
import analytics2.Analytics
import analytics2.AnalyticsApi
import config.ConfigApi
import consent.navigation.ConsentNavigator
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import consent.partner.PartnersViewModelFactory
import app.consent.ui.ConsentViewModelFactory
import app.consent.ui.ConsentViewModelHolder
import consent.navigation2.ConsentRouterImpl
import consent3.GdprEventTracker
import easyflow.EasyFlowViewModelFactory
import terms.TermsFragment
import uitext.ResourceProvider
import app.stop.StopAppInteractor
import app.consent.purposes.AdsPreferencesFragment
import app.view.BlockAppFragment
import app.view.BlockAppViewModelFactory
import app.view.BlockReason
import state.BlockAppState
import consent4.ConsentManager as Consent
import vendorlist.RequestContext
import vendorlist.ServedVendorListLoader

/**
 * Builds the consent activity's fragments; the screens' view model factories read what they need
 * from it (the consent, analytics, the context and the activity manager).
 */
internal class ConsentFragmentFactory(
    val context: Context,
    val activityManager: ActivityManager,
    val consent: Consent,
    private val logger: Analytics.AnalyticsFactory,
    val remoteConfig: ConfigApi,
    val flowWrapper: ConsentNavigator,
) : FragmentFactory() {

    /** Read when a screen logs, so the analytics are created before. */
    val analytics: AnalyticsApi
        get() = logger.requireValue()

    /**
     * The consent request's pages (terms, terms options, ads, opt-in) get their view model factories here:
     * the consent manager, the flow's navigator and the GDPR events filled with the consent
     * parameters. Other screens are built as the default factory builds them.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        when (loadFragmentClass(classLoader, className)) {
            // loadFragmentClass resolves the name through the class loader, so the branches
            // compare Class objects; a subclass of a listed fragment does not match and goes to
            // the default factory.
            TermsFragment::class.java -> TermsFragment { fragment ->
                EasyFlowViewModelFactory(
                    fragment,
                    ConsentRouterImpl(flowWrapper),
                    consent.consentComponents.consentManager,
                    gdprEvents(),
                    ResourceProvider(context),
                )
            }
            // Built like the terms page but with ConsentViewModelFactory; the lambda receives the
            // fragment so the factory is tied to it.
            ConsentViewModelHolder::class.java -> ConsentViewModelHolder { fragment ->
                ConsentViewModelFactory(
                    fragment,
                    ConsentRouterImpl(flowWrapper),
                    consent.consentComponents.consentManager,
                    gdprEvents(),
                    ResourceProvider(context),
                )
            }
            // viewModelFactory with one initializer builds AdsConsentViewModel only when it is
            // first requested. createSavedStateHandle reads the CreationExtras there, so it must
            // stay inside initializer.
            ConsentFragment::class.java -> ConsentFragment {
                viewModelFactory {
                    initializer {
                        AdsConsentViewModel(
                            ConsentRouterImpl(flowWrapper), ResourceProvider(context),
                            consent.consentComponents.consentManager, gdprEvents(), createSavedStateHandle(),
                            ServedVendorListLoader(RequestContext(context, consent.connectivity))
                        )
                    }
                }
            }
            // The opt-in screen is built the same way, without the vendor list loader.
            ConsentScreenFragment::class.java -> ConsentScreenFragment {
                viewModelFactory {
                    initializer {
                        OptInConsentViewModel(
                            ConsentRouterImpl(flowWrapper), ResourceProvider(context),
                            consent.consentComponents.consentManager, gdprEvents(), createSavedStateHandle()
                        )
                    }
                }
            }
            // The block screen gets the SDK enabler, a StopAppInteractor over the context and
            // BlockReason.AGATE; BlockAppState is passed as the object itself.
            BlockAppFragment::class.java -> BlockAppFragment {
                BlockAppViewModelFactory(
                    consent.consentComponents.consentService.sdkEnabler, StopAppInteractor(context),
                    ResourceProvider(context), BlockReason.AGATE, BlockAppState
                )
            }
            // The ad preferences fragment takes its dependencies directly, so its tracker is
            // created here, when the fragment is.
            AdsPreferencesFragment::class.java ->
                AdsPreferencesFragment(
                    flowWrapper, consent.consentComponents.adPrefsCache, gdprEvents(),
                    consent.consentComponents.consentService,
                    ServedVendorListLoader(RequestContext(context, consent.connectivity))
                )
            // The privacy settings screen receives this factory wrapped in ScreenFactory, together
            // with the navigator.
            PrivacySettingsFragment::class.java -> PrivacySettingsFragment(ScreenFactory(this, 0), flowWrapper)
            // The partners list's view model factory is built right away, so gdprEvents and the
            // analytics are read as the fragment is instantiated.
            PartnersFragment::class.java -> PartnersFragment(
                PartnersViewModelFactory(
                    flowWrapper, ResourceProvider(context), gdprEvents(), consent.consentComponents.adPrefsCache
                )
            )
            BrowserFragment::class.java -> {
                // Holds the fragment so the config's getters can reach its arguments. also assigns
                // it right after construction, and a getter read before that would throw because
                // the lateinit is unset.
                lateinit var browser: Fragment
                // The navigator hands the page and its title as arguments, set after the factory has
                // built the fragment, so they are read when the screen first asks.
                BrowserFragment(LanviTecAdapter(flowWrapper), ResourceProvider(context), object : Config("", "") {
                    // requireArguments throws when the fragment has no arguments, and a missing
                    // key yields an empty string.
                    override val url get() = browser.requireArguments().getString("KEY_URL").orEmpty()
                    override val title get() = browser.requireArguments().getString("KEY_TITLE").orEmpty()
                }).also { browser = it }
            }
            else -> super.instantiate(classLoader, className)
        }

    /**
     * Built fresh on each call from the consent's event parameters at that moment and the
     * analytics, which logger.requireValue must already hold.
     */
    private fun gdprEvents() = GdprEventTracker(consent.eventParams(), analytics)
}
