/*
 * Runs the view model's start sequence after each activity creation. On a first start it may first
 * pass an app-update gate, then it takes one branch per mode ordinal. A branch either subscribes
 * to consent navigation or sets a ShowConsent state and opens a screen. isFirstStart decides
 * whether screens are opened and the flow is started, so a recreated activity only re-subscribes
 * or sets its state again.
 */
package com.lorrafen.consent2.ui.consent

import com.lorrafen.consent2.ui.base.navigation.LinkAction
import logging.ConsentLog
import consent4.ConsentRequestState
import java.util.logging.Level
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.update.AppUpdate
import router.AdsPreferencesMode as AdsConsentOpenMode
import router.PrivacyMode as EasyConsentOpenMode
import app.flow2.AppDispatchers

/**
 * Checks for an app update on the first start and then opens the screen that matches the view model's mode.
 */
internal suspend fun ConsentViewModel.runStartFlow(isFirstStart: Boolean) {
    if (isFirstStart) {
        // The mode branches below run only after awaitAppUpdate returns, and the state is
        // AppUpdate while it runs.
        if (AppUpdate.requireValue().needUpdateApp()) {
            _state.value = ConsentState.AppUpdate
            awaitAppUpdate()
        } else if (ConsentLog.isEnabled) {
            ConsentLog.logger.log(Level.CONFIG, "[ConsentViewModel] No need to check for AppUpdate. Continue..")
        }
    }

    // Branches follow the declaration order of the mode constants
    when (mode.ordinal) {
        0 -> {
            if (isFirstStart) {
                _state.value = ConsentState.Loading
                // The one-second wait runs off the main thread; only then does the subscription
                // start, and flowStarter's Rx result is awaited after it.
                withContext(AppDispatchers.defaultDispatcher) {
                    delay(1000L)
                }
                subscribeToConsentNavigation(true)
                flowStarter.start().await()
            } else {
                // On a repeat start the flow is already running, so this only subscribes, and only
                // when the view model was not kept with its collector.
                subscribeToConsentNavigation(false)
            }
        }
        // Ordinal 1 sets no state itself and only passes isFirstStart through.
        1 -> subscribeToConsentNavigation(isFirstStart)
        2 -> {
            // Ordinals 2 to 7 set their state on every start, but call the navigator only on the
            // first start.
            _state.value = ConsentState.ShowConsent(ConsentRequestState.SHOW_EASY_CONSENT)
            if (isFirstStart) {
                navigator.openPrivacySettings(EasyConsentOpenMode.DEFAULT)
            }
        }
        3 -> {
            _state.value = ConsentState.ShowConsent(ConsentRequestState.SHOW_EASY_CONSENT)
            if (isFirstStart) {
                navigator.openPrivacySettings(EasyConsentOpenMode.NEW_LINK)
            }
        }
        4 -> {
            _state.value = ConsentState.ShowConsent(ConsentRequestState.SHOW_EASY_CONSENT)
            if (isFirstStart) {
                val action = LinkAction.UrlAction.open_terms_url
                // The browser title comes from the action's titleResId, resolved through
                // stringProvider.
                navigator.openBrowser(stringProvider.getString(action.titleResId), action.url)
            }
        }
        5 -> {
            _state.value = ConsentState.ShowConsent(ConsentRequestState.SHOW_EASY_CONSENT)
            if (isFirstStart) {
                val action = LinkAction.UrlAction.open_privacy_url
                navigator.openBrowser(stringProvider.getString(action.titleResId), action.url)
            }
        }
        6 -> {
            _state.value = ConsentState.ShowConsent(ConsentRequestState.SHOW_ADS_CONSENT)
            if (isFirstStart) {
                navigator.openAdsPreferences(AdsConsentOpenMode.DEFAULT)
            }
        }
        7 -> {
            _state.value = ConsentState.ShowConsent(ConsentRequestState.SHOW_OPT_IN_CONSENT)
            if (isFirstStart) {
                navigator.openConsentScreen()
            }
        }
        else -> throw NoWhenBranchMatchedException()
    }
}
