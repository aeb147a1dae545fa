/*
 * Keeps a local back stack of fragment classes that matches the screens it asks the
 * NavigationRouter to show, and turns each navigation request into a NavigationEvent. Each open
 * method builds an event with its argument Bundle, pushes the screen onto backStack and then calls
 * dispatch, unless openPage skips a repeated top screen. dispatch routes the event and then
 * records an impression for whatever screen is on top, so the push must come before it. goBack
 * pops in step with a Back event and emits on the close stream at the last screen. finishConsent
 * uses groupOf to unwind only consent-group screens.
 */
package consent.navigation

import adsconsent.ConsentFragment
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.browser.BrowserFragment
import app.consent.purposes.AdsPreferencesFragment
import app.consent.request.ConsentPage
import app.consent.ui.ConsentViewModelHolder
import app.view.BlockAppFragment
import app.view.BlockReason
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import consent.module.ConsentModule
import events.EventSubject
import optin.ConsentScreenFragment
import privacy.settings.PrivacySettingsFragment
import nordavia.PurposeFragment
import terms.TermsFragment
import java.util.ArrayDeque
import java.util.logging.Level
import kotlin.reflect.KClass
import router.AdsPreferencesMode
import router.NavigationEvent
import router.NavigationRouter
import router.PrivacyMode

/** Implementation router with back stack manipulations */
internal class ConsentNavigatorImpl(
    val router: NavigationRouter,
    val deps: NavigatorDeps
) : ConsentNavigator {
    /**
     * The head of the deque is the current screen, and push, pop and peek all work on the head.
     * Every entry pushed here carries null as its second value. Nothing is read back from the
     * router, so this stack holds only what this class itself has pushed and popped.
     */
    val backStack = ArrayDeque<Pair<KClass<out Fragment>, Any?>>()
    /**
     * Emits Unit when the consent flow should close. goBack emits it at the last non-block screen
     * and finishConsent emits it as well; callers subscribe through getCloseEvents.
     */
    private val closeEvents = EventSubject<Unit>()

    override fun openPage(page: ConsentPage) {
        // Each ConsentPage case maps to one fragment class. Because the when is used as an
        // expression, it must cover every case of ConsentPage.
        val screen = when (page) {
            is ConsentPage.ConsentAdsPage -> ConsentFragment::class
            is ConsentPage.ConsentOptInPage -> ConsentScreenFragment::class
            is ConsentPage.TermsOptionsPage -> {
                ConsentViewModelHolder::class
            }
            is ConsentPage.TermsPage -> {
                TermsFragment::class
            }
        }

        // skip open calls for the same fragment
        if (backStack.peek()?.first == screen) {
            if (ConsentModule.module.isEnabled) {
                ConsentModule.module.logger.log(
                    Level.WARNING,
                    "[ConsentNavigator] screen $screen already opened, skip."
                )
            }
            // Only the top entry is compared, so the same screen deeper in the stack can still be
            // pushed again. The other open methods have no such check and push every time.
            return
        }

        // Only the opt-in page gets an argument Bundle; every other page opens with a null arg.
        val arg = when (page) {
            is ConsentPage.ConsentOptInPage -> {
                Bundle().apply {
                    putInt("KEY_OPEN_MODE", 0)
                }
            }
            else -> {
                null
            }
        }
        val event = NavigationEvent.Open(screen, arg)
        // The push comes before dispatch so that dispatch sees this screen on top and sends its
        // impression.
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    /**
     * mode.value is passed through unchanged as KEY_OPEN_MODE for the fragment to read.
     */
    override fun openAdsPreferences(mode: AdsPreferencesMode) {
        val event = NavigationEvent.Open(
            screen = AdsPreferencesFragment::class,
            arg = Bundle().apply { putInt("KEY_OPEN_MODE", mode.value) }
        )
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    /**
     * Opens the same fragment as the opt-in page in openPage, but with a different KEY_OPEN_MODE
     * and without the duplicate-top check, so calling it twice stacks two entries.
     */
    override fun openConsentScreen() {
        val event = NavigationEvent.Open(
            screen = ConsentScreenFragment::class,
            arg = Bundle().apply { putInt("KEY_OPEN_MODE", 1) }
        )
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    /**
     * putParcelable requires PurposeData to be Parcelable.
     */
    override fun openPurposeDetails(purposeData: PurposeData) {
        val event = NavigationEvent.Open(
            screen = PurposeFragment::class,
            arg = Bundle().apply { putParcelable("KEY_PURPOSE_DATA", purposeData) }
        )
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    override fun openPrivacySettings(mode: PrivacyMode) {
        val event = NavigationEvent.Open(
            screen = PrivacySettingsFragment::class,
            arg = Bundle().apply { putInt("KEY_OPEN_MODE", mode.value) }
        )
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    override fun openBrowser(title: String, url: String) {
        val event = NavigationEvent.Open(
            screen = BrowserFragment::class,
            arg = Bundle().apply {
                putString("KEY_URL", url)
                putString("KEY_TITLE", title)
            }
        )
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    override fun openBlocked() {
        val event =
            NavigationEvent.Open(
                screen = BlockAppFragment::class,
                arg = Bundle().apply { putString("KEY_BLOCK_REASON", BlockReason.AGATE.name) }
            )
        // Clearing the stack leaves the block screen as the only entry, so goBack never pops it
        // and the block screen cannot be left by back navigation.
        backStack.clear()
        backStack.push(Pair(event.screen, null))
        // The block screen is on top here, so dispatch sends its impression.
        dispatch(event)
    }

    /** Open partners list */
    override fun openPartners() {
        val event = NavigationEvent.Open(
            screen = PartnersFragment::class,
            arg = null
        )
        backStack.push(Pair(event.screen, null))
        dispatch(event)
    }

    override fun goBack(): Boolean {
        // The last remaining screen is never popped; back from it closes the flow instead, unless
        // it is the block screen.
        return if (backStack.size > 1) {
            // The pop comes before dispatch so the impression is sent for the screen being
            // returned to. For example, head-first [Partners, AdsPreferences] becomes
            // [AdsPreferences], and gdpr_ads_preferences_impression fires.
            backStack.pop()
            dispatch(NavigationEvent.Back)
            true
        } else {
            // With one entry, peek gives the sole screen; with an empty stack it gives null, which
            // is not the block class, so an empty stack also emits a close event. Returning false
            // tells the caller that nothing was popped.
            if (backStack.peek()?.first != BlockAppFragment::class) {
                closeEvents.emit(Unit)
            }
            false
        }
    }

    /** Close consent screens; send close event when only consent screens are left */
    override fun finishConsent() {
        val targetGroup = ConsentGroup.CONSENT

        // There is nothing to unwind, so the flow is closed straight away.
        if (backStack.isEmpty()) {
            backStack.clear()
            closeEvents.emit(Unit)
            return
        }

        // groupOf returns null for classes it does not list, such as PurposeFragment or
        // BlockAppFragment, and null counts as another group here.
        val hasOtherGroups = backStack.any { groupOf(it.first) != targetGroup }

        if (!hasOtherGroups) {
            backStack.clear()
            closeEvents.emit(Unit)
            return
        }

        // Pops consent screens from the top until a screen of another group is reached. For
        // example, head-first [Terms, PrivacySettings] pops Terms, dispatches Back, and stops at
        // PrivacySettings. goBack returning false also ends the loop, which happens once one entry
        // remains.
        while (backStack.isNotEmpty()) {
            val entry = backStack.peek()
            val screen = entry?.first
            val group = screen?.let { groupOf(it) }
            if (group != targetGroup || !goBack()) {
                break
            }
        }
    }

    /**
     * Only the local stack is emptied; no event is routed and nothing is emitted.
     */
    override fun clear() {
        backStack.clear()
    }

    /**
     * Deeplinks are routed without touching backStack, so dispatch sends the impression for
     * whatever screen is already on top.
     */
    override fun handleIntent(intent: Intent) {
        val event = NavigationEvent.Deeplink(intent)
        dispatch(event)
    }

    override fun getCloseEvents(): EventSubject<Unit> {
        return closeEvents
    }

    /**
     * Like handleIntent, this leaves backStack unchanged, and dispatch sends the current top's
     * impression again.
     */
    override fun navigateToMain() {
        dispatch(NavigationEvent.NavigateToMain)
    }

    /**
     * Routes first, then reports an impression for the top backStack entry to both deps.analytics
     * (as the builder) and deps.eventSink (as the built event). An empty stack sends no
     * impression.
     */
    fun dispatch(event: NavigationEvent) {
        router.route(event)

        // send analytics events for new fragment
        backStack.peek()?.let { entry ->
            val analytics = deps.analytics
            val eventSink = deps.eventSink
            when (entry.first) {
                TermsFragment::class -> {
                    val impression = AnalyticsEvent.Builder("gdpr_terms_impression", false, false)
                    analytics.onEvent(impression)
                    eventSink.sendEvent(impression.build())
                }
                ConsentViewModelHolder::class -> {
                    val impression = AnalyticsEvent.Builder("gdpr_terms_options_impression", false, false)
                    analytics.onEvent(impression)
                    eventSink.sendEvent(impression.build())
                }
                ConsentScreenFragment::class,
                ConsentFragment::class -> {
                    val impression = AnalyticsEvent.Builder("gdpr_ads_impression", false, false)
                    analytics.onEvent(impression)
                    eventSink.sendEvent(impression.build())
                }
                PrivacySettingsFragment::class,
                BrowserFragment::class -> {
                    // these screens send no impression
                }
                AdsPreferencesFragment::class -> {
                    val impression = AnalyticsEvent.Builder("gdpr_ads_preferences_impression", false, false)
                    analytics.onEvent(impression)
                    eventSink.sendEvent(impression.build())
                }
                PartnersFragment::class -> {
                    val impression = AnalyticsEvent.Builder("gdpr_ads_partners_impression", false, false)
                    analytics.onEvent(impression)
                    eventSink.sendEvent(impression.build())
                }
                // Only reached when this screen is on the stack; openBlocked pushes it before
                // dispatching.
                BlockAppFragment::class -> {
                    val impression = AnalyticsEvent.Builder("gdpr_ads_learnmore_impression", false, false)
                    analytics.onEvent(impression)
                    eventSink.sendEvent(impression.build())
                }
                else -> {
                    // Screens without an impression case, such as PurposeFragment, only log a
                    // warning, and only when the module is enabled.
                    if (ConsentModule.module.isEnabled) {
                        ConsentModule.module.logger.log(
                            Level.WARNING,
                            "[ConsentNavigator] fragment impression wasn't handled, class=${entry.first}"
                        )
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Sorts screen classes into groups for finishConsent; unlisted classes return null after a
         * warning is logged, when logging is enabled.
         */
        fun groupOf(kc: KClass<*>): ConsentGroup? {
            return when (kc) {
                ConsentFragment::class,
                ConsentScreenFragment::class,
                TermsFragment::class,
                ConsentViewModelHolder::class,
                AdsPreferencesFragment::class,
                PartnersFragment::class -> ConsentGroup.CONSENT
                PrivacySettingsFragment::class -> ConsentGroup.PRIVACY_SETTINGS
                BrowserFragment::class -> ConsentGroup.BROWSER
                else -> {
                    if (ConsentModule.module.isEnabled) {
                        ConsentModule.module.logger.log(
                            Level.WARNING,
                            "[ConsentNavigator] consent group is not defined for class=$kc"
                        )
                    }
                    null
                }
            }
        }
    }
}
