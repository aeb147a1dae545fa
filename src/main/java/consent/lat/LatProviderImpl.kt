/*
 * Keeps a state flow of the limit-ad-tracking flag, seeded from the stored preference and marked
 * as initial. At creation, and on each foreground event 101, it fetches advertising info through
 * the tracker. On success, RefreshStateJob writes the fetched flag into the flow. On failure,
 * RefreshEmitJob re-emits the current flag without the initial mark. An atomic flag stops fetches
 * from overlapping.
 */
package consent.lat

import consent.module.ConsentModule
import identification.AdConfigManager
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import app.lifecycle.ForegroundStateSource
import app.preferences.Preference
import app.scope2.AppScopes

class LatProviderImpl(
    applicationTracker: ForegroundStateSource,
    settings: LatSettings,
    private val tracker: AdConfigManager
) : LatProvider {
    /**
     * Set before each fetch and cleared on both the error and success paths, so a refresh called
     * while a fetch is pending is skipped.
     */
    private val refreshing = AtomicBoolean(false)
    private val latEnabled: Preference<Boolean> = settings.latEnabled
    private val enabledChanges = latEnabled.asObservable()
    /**
     * Built on first access, and the seed reads the preference only once, so later preference
     * writes do not reach the flow.
     */
    private val lazyStateFlow by lazy { MutableStateFlow(LatState(isEnable = latEnabled.get(), isInitialValue = true)) }
    val state: MutableStateFlow<LatState> = getStateFlow()

    init {
        AppScopes.primaryScope.launch {
            refresh()
            // 101 is the tracker event that triggers a new check
            applicationTracker.observeForeground(false)
                .filter { it == 101 }
                .collect { refresh() }
        }
    }

    /**
     * Reads the stored preference rather than the flow, so it can differ from state after a fetch.
     */
    val isEnabled: Boolean
        get() = latEnabled.get()

    fun getStateFlow(): MutableStateFlow<LatState> {
        return lazyStateFlow
    }

    private fun refresh() {
        if (!refreshing.compareAndSet(false, true)) {
            ConsentModule.module.debug { "[LatProvider] Refresh already in progress, skipped" }
            return
        }
        ConsentModule.module.debug { "[LatProvider] refresh started" }

        // Runs the suspending fetch as an RxJava Single; on error, the flow keeps its flag but is
        // no longer marked initial.
        rxSingle { tracker.fetchInfo() }
            .map { it.isLimitAdTrackingEnabled }
            .subscribeBy(
                onError = {
                    refreshing.set(false)
                    AppScopes.primaryScope.launch { RefreshEmitJob(this@LatProviderImpl).run() }
                },
                onSuccess = ::refreshState
            )
    }

    private fun refreshState(enabled: Boolean?) {
        refreshing.set(false)
        AppScopes.primaryScope.launch { RefreshStateJob(this@LatProviderImpl, enabled).run() }
    }
}
