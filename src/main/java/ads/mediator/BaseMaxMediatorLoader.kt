package ads.mediator

import app.auction.AdInstance
import app.lifecycle.ForegroundStateSource
import app.scopes.AppScopes
import com.applovin.mediation.MaxError
import com.applovin.mediation.adapter.MaxAdapterError
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import loadstate.LoadState

/**
 * Max base loader. Wraps with [CompletableDeferred] to await loading state.
 */
internal abstract class BaseMaxMediatorLoader<AdT : AdInstance, MediatorParams : Any>(
    private val applicationTracker: ForegroundStateSource
) : MediatorLoader<AdT, MediatorParams> {

    /**
     * Current loading process state
     */
    private val state = CompletableDeferred<LoadState<AdT>>()

    /**
     * Handy variable to access last error
     */
    protected var lastError: MaxError? = null

    /**
     * TMAX reached job (or cancelled if cancellation occurred)
     */
    private var timeoutJob: Job? = null

    /**
     * Maps the last Max error code to a reason label. Codes other than the two listed, including
     * no error, map to ERROR.
     */
    protected fun getErrorReason(): String = when (lastError?.code) {
        204 -> "NO_FILL"
        -5206 -> "tmax"
        else -> "ERROR"
    }

    /**
     * Is load process finished
     */
    fun isStateAvailable(): Boolean = try {
        // getCompleted throws IllegalStateException while the deferred is still pending, and that
        // exception is read as not finished.
        state.getCompleted()
        true
    } catch (ex: IllegalStateException) {
        false
    }

    /**
     * Returns or awaits ad loading process
     */
    suspend fun awaitState(): LoadState<AdT> = state.await()

    /**
     * Returns existing or throw. Ensure load is finished by calling [awaitState] first.
     */
    fun getState(): LoadState<AdT> = state.getCompleted()

    /**
     * True if this loader has loaded ad
     */
    fun isLoaded(): Boolean = try {
        // A completed but non-loaded state, such as a failure, also gives false.
        state.getCompleted() is LoadState.Loaded
    } catch (ex: IllegalStateException) {
        false
    }

    /**
     * Update existing state with new. Returns false if state is already set.
     * Subclasses should use this method to update its state.
     */
    protected fun updateState(newState: LoadState<AdT>): Boolean {
        // Only the first completion takes effect. The timeout is cancelled even when the state was
        // already set.
        return state.complete(newState).also {
            timeoutJob?.cancel()
        }
    }

    /**
     * Start TMAX timeout task that sets the timeout error and resolves state when it is reached
     */
    protected suspend fun scheduleTMax(
        timeoutMillis: Long,
        isTMaxEnabled: Boolean
    ) {
        // Any earlier timeout is cancelled, so only one timeout is ever active.
        timeoutJob?.cancel()
        if (isTMaxEnabled) {
            // coroutineScope waits for its child, so this call suspends until the delay ends or
            // the job is cancelled.
            timeoutJob = coroutineScope {
                launch(context = Dispatchers.Default) {
                    delay(timeoutMillis)
                    // A state that completed during the delay is left unchanged.
                    if (isActive && !isStateAvailable()) {
                        // The error is set before resolving, so getErrorReason can read it while
                        // the final state is built.
                        lastError = MaxAdapterError.TIMEOUT
                        getState(false)
                    }
                }
            }
        }
    }

    /**
     * Waits until application is in foreground
     */
    protected suspend fun waitForeground(): Unit =
        suspendCancellableCoroutine { continuation ->
            AppScopes.appScope.launch {
                // Fails fast if the application scope was cancelled before observation starts.
                ensureActive()
                // 101 is the foreground state
                applicationTracker.observeForeground(true)
                    .filter { it == 101 }
                    .first()

                // The continuation is resumed only once, on the first matching foreground value.
                continuation.resume(Unit)
            }
        }

}
