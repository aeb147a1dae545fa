/*
 * Presents the consent flow's screens and tracks which step is current for the consent activity.
 * Request states arrive from the consent service as Rx streams turned into flows in
 * viewModelScope. updateState publishes them and can open a page through the navigator. proceed
 * moves on from the pending step held in currentState. reset, run on the navigator's close events,
 * clears the navigator and hides the flow. The members after Factory are alternate names over the
 * same fields and methods, so writes through either name reach the same storage.
 */
package com.lorrafen.consent2.ui.consent

import app.consent.lambda.ConsentMode as ConsentScreen
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import consent.navigation.ConsentNavigator
import consent.navigation.ConsentNavigator as Navigator
import app.consent.request.ConsentPage
import consent4.ConsentManager
import consent4.ConsentManagerApi
import consent4.ConsentRequestState as ConsentScreenState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import app.update.AppUpdate
import consent.adprefs.ConsentEventTracker
import uitext.ResourceProvider

internal class ConsentViewModel(
    navigator: ConsentNavigator,
    private val screen: ConsentScreen,
    consentManager: ConsentManager,
    private val resourceProvider: ResourceProvider,
    private val eventTracker: ConsentEventTracker,
) : ViewModel() {

    val navigator: Navigator = navigator
    /**
     * The constructor's consentManager is only used here to reach its consent service; all later
     * calls go through this narrower API.
     */
    private val consentManager: ConsentManagerApi = consentManager.consentComponents.consentService

    /**
     * Must be assigned before requestPermissionAndProceed runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Read by proceed to choose the next step; it is written only from outside, directly or
     * through pendingState.
     */
    var currentState: ConsentState? = null

    private val mutableState = MutableLiveData<ConsentState>()
    /**
     * Observers get a value only when it differs by equals from the one before, so setting the
     * same state twice notifies them once.
     */
    val state: LiveData<ConsentState> = mutableState.distinctUntilChanged()

    init {
        // Back from the last screen, or the end of the consent screens, closes the flow.
        navigator.getCloseEvents().asFlow().onEach { reset() }.launchIn(viewModelScope)
    }

    @MainThread
    fun reset() {
        // The navigator is cleared before Hidden is published, so observers reacting to Hidden see
        // no page left open.
        navigator.clear()
        mutableState.value = ConsentState.Hidden
    }

    @MainThread
    fun proceed() {
        // The branch follows currentState, not the published state, so a step can be acted on
        // before it has been shown.
        when (val current = currentState) {
            ConsentState.Hidden -> {
                reset()
            }
            is ConsentState.ShowConsent -> {
                updateState(
                    requestState = current.requestState,
                    navigate = true
                )
            }
            ConsentState.Loading -> {
                // While loading, proceeding does nothing; the state and the navigator stay as they
                // are.
                return
            }
            ConsentState.BlockedByAgate -> {
                mutableState.value = ConsentState.BlockedByAgate
                navigator.openBlocked()
            }
            is ConsentState.AppUpdate, null -> {
                // This only changes the published value when it is still AppUpdate; null or any
                // other value is left unchanged.
                if (mutableState.value == ConsentState.AppUpdate) {
                    mutableState.value = ConsentState.Loading
                }
            }
        }
    }

    @MainThread
    fun updateState(requestState: ConsentScreenState, navigate: Boolean) {
        // The state is published whether or not a page opens, so observers update even when
        // navigate is false.
        val state = ConsentState.ShowConsent(requestState)
        mutableState.value = state

        if (navigate) {
            navigator.openPage(
                when (requestState.ordinal) {
                    1 -> ConsentPage.ConsentAdsPage()
                    2 -> ConsentPage.ConsentOptInPage(false)
                    else -> ConsentPage.TermsPage.terms
                }
            )
        }
    }

    suspend fun requestPermissionAndProceed() {
        // Throws if AppUpdate holds no value; when startUpdate returns true, proceed is left to
        // onIntentSenderResult once the update screen returns.
        val requestSuccess = AppUpdate.requireValue()
            .startUpdate(activityResultLauncher)
        if (!requestSuccess) {
            proceed()
        }
    }

    fun observeConsent(hasConsentChanged: Boolean) {
        // Each call starts another collector; consecutive equal states are dropped, the state's
        // value is ignored, and proceed runs only if hasConsentChanged was true when this was
        // called.
        consentManager.observeConsentState()
            .asFlow()
            .distinctUntilChanged()
            .onEach {
                if (hasConsentChanged) {
                    proceed()
                }
            }
            .launchIn(viewModelScope)
    }

    // The names the consent activity and its start flow (OnStartCoroutine,
    // SubscribeNavigationCoroutine) call this view model by.

    /** Builds the view model of the consent activity opened in [mode]. */
    class Factory(private val mode: ConsentScreen) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            val consentManager = ConsentManager.getInstance()
            // Throws IllegalStateException when the creation extras carry no Application.
            val application = checkNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            // One ConsentManager instance supplies the navigator, the service and the event
            // tracker, so all three belong to the same consent flow.
            return ConsentViewModel(
                consentManager.consentFlow,
                mode,
                consentManager,
                ResourceProvider(application),
                consentManager.eventTrackerMediator()
            ) as T
        }
    }

    val mode: ConsentScreen get() = screen
    internal val _state: MutableLiveData<ConsentState> get() = mutableState
    /**
     * Delegating to ::currentState makes both names read and write one backing value.
     */
    internal var pendingState: ConsentState? by ::currentState
    var intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> by ::activityResultLauncher
    val stringProvider: ResourceProvider get() = resourceProvider
    val flowStarter: ConsentManagerApi get() = consentManager

    /** The consent navigator this flow's screens are opened through. */
    val consentFlow: ConsentNavigator get() = navigator

    suspend fun awaitAppUpdate() = requestPermissionAndProceed()

    /** The update screen closed: the state that came meanwhile is applied. */
    fun onIntentSenderResult(result: ActivityResult) = proceed()

    internal fun completeFlow() = reset()

    /**
     * Navigation happens only on a first start; later calls only republish the state.
     */
    internal fun showModalAndStartCountdown(requestState: ConsentScreenState, isFirstStart: Boolean) =
        updateState(requestState, navigate = isFirstStart)

    private var navigationJob: Job? = null

    /**
     * Follows the consent flow's request states for as long as this view model lives; a view model
     * kept across the activity's recreation keeps its one collector, so no state is handled twice.
     */
    fun subscribeToConsentNavigation(isFirstStart: Boolean) {
        // A second call while the collector is active returns at once; once the job has completed
        // or been cancelled, a new collector may start.
        if (navigationJob?.isActive == true) return
        navigationJob = consentManager.observeConsentState()
            .asFlow()
            .onEach { onConsentRequestStateChanged(it, isFirstStart) }
            .launchIn(viewModelScope)
    }
}
