/*
 * Holds the current consent page and turns consent state changes and user actions into page
 * changes or navigator calls. Pages come from the ConsentManager state stream collected in init or
 * from user actions, and setNewPage applies each one to the LiveData, the SavedStateHandle and the
 * navigator. Actions that leave the dialog clear isNavigatorReady. Here only a state emission sets
 * it back, so repeated taps are ignored until then.
 */
package com.lorrafen.consent2.ui.consentrequest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import b9.ConsentNavigator
import a9.ConsentLogger
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import g8.ErrorReporter
import g9.ConsentResourceProvider
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import t7.ConsentManager
import t7.ConsentState
import w7.ConsentStatus
import x7.ConsentStats
import x7.TermsStatus
import z8.ConsentPage

class ConsentRequestViewModel(
    navigator: ConsentNavigator,
    private val consentManager: ConsentManager,
    private val consentLogger: ConsentLogger,
    private val resourceProvider: ConsentResourceProvider,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<ConsentNavigator>(navigator) {

    private val _consentPage = MutableLiveData<ConsentPage>()

    val consentPage: LiveData<ConsentPage> = _consentPage
    /**
     * The screen name saved here is what init reads to restore the page after recreation.
     */
    internal fun setNewPage(page: ConsentPage, navigator: ConsentNavigator) {
        _consentPage.value = page
        savedStateHandle["screenName"] = page.screenName
        navigator.showPage(page)
    }

    /**
     * Runs block only when a page is set. A click before the first page arrives is reported and
     * otherwise ignored.
     */
    private inline fun withCurrentPage(block: (ConsentPage) -> Unit) {
        val currentPage = consentPage.value
        if (currentPage == null) {
            ErrorReporter.report("$consentPage")
        } else {
            block.invoke(currentPage)
        }
    }

    fun actionClicked(actionClicked: String) {
        withCurrentPage { currentPage ->
            when (val action = LinkAction.from(actionClicked)) {
                is LinkAction.UrlAction -> {
                    // The flag is cleared before opening the URL, so a double tap opens it only
                    // once.
                    if (isNavigatorReady) {
                        isNavigatorReady = false

                        consentLogger.logLinkClicked(action.url, currentPage.screenName)

                        navigator.openUrl(
                            screenTitle = resourceProvider.getString(action.titleResId),
                            link = action.url
                        )
                    }
                }
                is LinkAction.ScreenAction -> {
                    // Screen links only move from Request to Options. The flag stays set because
                    // the user remains in this dialog.
                    if (currentPage is ConsentPage.Request) {
                        if (isNavigatorReady) {
                            setNewPage(ConsentPage.Options, navigator)
                        }
                    } else {
                        ErrorReporter.report("$currentPage")
                    }
                }
                else -> ErrorReporter.report(actionClicked)
            }
        }
    }

    fun messageActionClicked() {
        withCurrentPage { currentPage ->
            if (currentPage is ConsentPage.Terms) {
                // The message action works only on Terms, where it hands off to the next screen
                // once.
                if (isNavigatorReady) {
                    isNavigatorReady = false
                    navigator.openNextScreen()
                }
            } else {
                ErrorReporter.report("$currentPage")
            }
        }
    }

    fun onBackPressed() {
        withCurrentPage { currentPage ->
            if (currentPage is ConsentPage.Options) {
                if (isNavigatorReady) {
                    setNewPage(ConsentPage.Request, navigator)
                }
            }
        }
    }

    fun positiveActionClicked() {
        withCurrentPage { currentPage ->
            when (currentPage) {
                is ConsentPage.Request -> {
                    // Accepting sets ACCEPTED and applies consent. No page is set here; the next
                    // page comes only from a later state emission.
                    if (isNavigatorReady) {
                        isNavigatorReady = false
                        consentLogger.logPositiveAction()
                        consentManager.config().setStatus(ConsentStatus.ACCEPTED)
                        consentManager.applyConsent()
                    }
                }
                is ConsentPage.Options -> {
                    // On Options the positive button returns to Request rather than accepting.
                    if (isNavigatorReady) {
                        setNewPage(ConsentPage.Request, navigator)
                    }
                }
                is ConsentPage.Terms -> {
                    if (isNavigatorReady) {
                        isNavigatorReady = false
                        consentLogger.logTermsAccepted()
                        // Terms acceptance is logged together with the current consent status
                        // before complete() is called.
                        ConsentStats.logConsent(consentManager.status(), TermsStatus.ACCEPTED)
                        consentManager.complete()
                    }
                }
            }
        }
    }

    /**
     * Initialisers and init blocks run in textual order, so _consentPage already exists here.
     * Moving this block above it would leave that field null.
     */
    init {
        // Maps the saved screen name back to a page; the literal "terms_options" restores Options.
        // A missing or unknown name leaves restoredPage null and the page unset.
        val restoredPage = when (savedStateHandle.get<String>("screenName")) {
            ConsentPage.Request.screenName -> ConsentPage.Request
            "terms_options" -> ConsentPage.Options
            ConsentPage.Terms.screenName -> ConsentPage.Terms
            else -> null
        }
        if (restoredPage != null) {
            _consentPage.value = restoredPage
        }
        // Collection runs in viewModelScope, so it stops when the view model is cleared. Skipping
        // one state matters for a restored Options page: a first NOT_DETERMINED emission would
        // otherwise replace it with Request.
        viewModelScope.launch {
            consentManager.observeState()
                // A restored page skips the first emitted state
                .skip(if (restoredPage == null) 0L else 1L)
                .asFlow()
                .collect { state ->
                    when (state) {
                        // Each state first sets isNavigatorReady again, which lifts any block left
                        // by an earlier one-shot action. NOT_DETERMINED then shows Request and
                        // DETERMINED shows Terms.
                        ConsentState.NOT_DETERMINED -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                setNewPage(ConsentPage.Request, navigator)
                            }
                        }
                        ConsentState.DETERMINED -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                setNewPage(ConsentPage.Terms, navigator)
                            }
                        }
                        // READY closes the dialog and leaves the flag cleared.
                        ConsentState.READY -> {
                            isNavigatorReady = true
                            if (isNavigatorReady) {
                                isNavigatorReady = false
                                navigator.close()
                            }
                        }
                    }
                }
        }
    }
}
