/*
 * Holds the browser screen's view state as LiveData, and starts in LoadingState so the first
 * render loads the page. An error maps the error type's ordinal to a string resource and replaces
 * the state with ErrorState. A finished page moves to LoadedState unless an error is showing, so a
 * page that fails and then reports finishing keeps its error. Retry returns to LoadingState.
 */
package com.lorrafen.consent2.ui.browser

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import com.unity3d.player.R
import java.util.Objects
import g8.a_2 as ConsentLog
import g9.g_2 as ResourceProvider
import app.browser.BrowserErrorType
import v8.e_2 as BrowserViewState
import v8.e_2.a_2 as ErrorState
import v8.e_2.b_2 as LoadedState
import v8.e_2.c_2 as LoadingState
import w8.a_2 as BrowserNavigator

internal class BrowserViewModel(
    val url: String,
    val screenTitle: String,
    navigator: BrowserNavigator,
    private val resourceProvider: ResourceProvider
) : BaseConsentViewModel<BrowserNavigator>(navigator) {

    private val state: MutableLiveData<BrowserViewState> = MutableLiveData(LoadingState.d)
    val viewState: LiveData<BrowserViewState> get() = state

    fun onError(errorType: BrowserErrorType) {
        state.value = ErrorState(
            resourceProvider.getString(
                // First error type is a missing connection, second one a site loading error
                when (errorType.ordinal) {
                    0 -> R.string.eb_consent_browser_no_connection
                    1 -> R.string.eb_consent_site_connection_error_message
                    else -> throw NoWhenBranchMatchedException()
                }
            )
        )
    }

    fun onPageFinished() {
        // If error is present - we should not override its state.
        if (state.value !is ErrorState) {
            state.value = LoadedState.d
        } else {
            Objects.requireNonNull(ConsentLog.d)
        }
    }

    fun onNavigationClick() {
        // withNavigator consumes readiness by default, so a second click before the next
        // onFragmentResumed does nothing.
        withNavigator { a() }
    }

    fun onBackPressed() {
        // Shares the same readiness flag as the navigation click, so at most one of the two runs
        // per resume.
        withNavigator { a() }
    }

    fun onRetryClicked() {
        state.value = LoadingState.d
    }
}
