package ads.utils

import android.app.Application
import app.lifecycle.ForegroundStateSource
import app.scopes.AppScopes
import app.session.SessionTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogHolder

/**
 * A simple class to track application status.
 */
internal class ApplicationTracker(
    val application: Application,
    sessionTracker: SessionTracker
) : ForegroundStateSource {

    /**
     * Current application state: 100 is background, 101 is foreground
     */
    private val appState: MutableStateFlow<Int> = MutableStateFlow(100)



    /**
     * Both collectors run in the app scope for the lifetime of the application and are never
     * cancelled.
     */
    init {
        // Observe application lifecycle

        sessionTracker.lifecycleFlow()
            .onEach { state ->
                // Session states 101 and 103 mean foreground, all others background
                appState.value = when (state) {
                    // Maps session lifecycle codes to the tracker's two states, 101 for foreground
                    // and 100 for background.
                    101,
                    103 -> 101
                    else -> 100
                }
            }
            .launchIn(AppScopes.appScope)
        // Logging skips the current value and reports only later changes.
        observeForeground(false)
            .onEach { state ->
                LogHolder.d {
                    // Only 100 and 101 are ever assigned to appState, so the fallback text never
                    // appears.
                    val stateText = when (state) {
                        101 -> "foreground"
                        100 -> "background"
                        else -> "Not Implemented!"
                    }
                    "[AdApplicationTracker] $stateText"
                }
            }
            .launchIn(AppScopes.appScope)

    }

    /**
     * Returns `true` if the application is currently in foreground,
     * otherwise it returns `false`.
     */
    fun isForeground(): Boolean =
        appState.value == 101

    /**
     * A StateFlow drops repeated equal values, so subscribers see only real transitions.
     */
    override fun observeForeground(withInitial: Boolean): Flow<Int> {
        val appState = this.appState.asStateFlow()
        return if (withInitial) {
            appState
        } else {
            // Without the initial value, a collector receives only changes made after it
            // subscribes.
            appState.drop(1)
        }
    }
}
