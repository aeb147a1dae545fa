/*
 * Base view model for consent request screens. On construction it collects the consent manager's
 * RxJava state stream as a flow in viewModelScope and hands each state to handleState, which
 * subclasses extend. A FINISH state with closeOnFinish set makes it inactive and closes the
 * navigator. Subclasses publish the current ConsentPage through mutablePage.
 */
package app.consent.request

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import consent.navigation2.ConsentRouter
import consent3.GdprEvents
import consent4.ConsentManagerApi
import consent4.ConsentRequestState as ConsentState
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import uitext.ResourceProvider
import viewmodel.BaseViewModel

internal abstract class BaseConsentRequestViewModel(
    navigator: ConsentRouter,
    val resourceProvider: ResourceProvider,
    protected val consentManager: ConsentManagerApi,
    val consentLogger: GdprEvents,
    protected val savedStateHandle: SavedStateHandle,
    private val closeOnFinish: Boolean
) : BaseViewModel<ConsentRouter>(navigator) {

    protected val mutablePage: MutableLiveData<ConsentPage> = MutableLiveData()

    /**
     * page is the same LiveData instance as mutablePage, so observers of page see every value the
     * subclass posts.
     */
    val page: MutableLiveData<ConsentPage> = mutablePage

    init {
        // Forward every consent state update to handleState.
        viewModelScope.launch {
            // Collection ends when viewModelScope is cancelled, so no unsubscribe step is needed.
            consentManager.observeConsentState().asFlow().collect { state ->
                handleState(state)
            }
        }
    }

    override fun onCreate() {}

    open fun onEnter() {}

    open fun onExit() {}

    abstract fun onConsentChanged()

    /**
     * Overrides must call super; otherwise FINISH no longer closes the screen.
     */
    @CallSuper
    open fun handleState(state: ConsentState) {
        when (state) {
            ConsentState.FINISH -> {
                // When closeOnFinish is false, and for every other state, this base handling does
                // nothing.
                if (closeOnFinish) {
                    isActive = false
                    navigator.close()
                }
            }
            else -> {}
        }
    }
}
