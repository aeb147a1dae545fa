/*
 * Holds the browser screen's state and reload events, turns error types into messages, and passes
 * close clicks to navigator.goBack.
 */
package app.browser

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import uitext.ResourceProvider
import lanvitec.adapter.LanviTecAdapter

internal class BrowserViewModel(
    val url: String,
    val title: String,
    navigator: LanviTecAdapter,
    private val resourceProvider: ResourceProvider,
) : BaseViewModel<LanviTecAdapter>(navigator) {

    val errorState = MutableLiveData<BrowserState>(BrowserState.Idle.INITIAL)
    /**
     * The same object as errorState, so writes through either name reach the fragment's observer.
     */
    val errorStateView: MutableLiveData<BrowserState> = errorState

    private val _reloadEvents = MutableLiveData<Unit>()
    val reloadEventsView: MutableLiveData<Unit> = _reloadEvents

    override fun reload() {
        // postValue delivers on the main thread, and several posts made before delivery arrive as
        // one.
        _reloadEvents.postValue(Unit)
    }

    fun onCloseClick() {
        navigator.goBack()
    }

    internal fun showError(
        errorType: BrowserErrorType
    ) {
        // String resource ids of the error messages
        val errorMessageResId = when (errorType) {
            // Only CONNECTION_ERROR gets the first message id; every other type gets the second.
            BrowserErrorType.CONNECTION_ERROR -> {
                2131951865
            }
            else -> {
                2131951883
            }
        }
        val errorMessage = resourceProvider.getString(errorMessageResId)
        errorState.value = BrowserState.Error(errorType, errorMessage)
    }

    internal fun onLoadingFinished(isLoading: Boolean) {
        if (!isLoading) {
            // Calls BaseViewModel's reload, not this class's override, so no reload event is
            // posted.
            super.reload()
        }
    }

}
