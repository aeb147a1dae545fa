/*
 * Exposes MAX initialization as a Deferred plus a flag, and a call that reports revenue.
 */
package maxsdk

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The MAX SDK as the ad loaders reach it: its initialisation (done or awaited) and where the
 * revenue MAX pays for a shown ad is reported.
 */
internal interface CoroutineScopeProvider {
    /**
     * initializedFlow awaits this, so collecting it suspends until initialization completes and
     * rethrows if initialization failed.
     */
    val initializationState: Deferred<Unit>
    val isInitialized: Boolean

    /** Emits once MAX is initialised. */
    val initializedFlow: Flow<Unit>
        get() = flow { initializationState.await(); emit(Unit) }

    /** Reports the revenue MAX paid for [event]'s ad ([BundleFactory.create] put it in its extras). */
    fun send(event: AdEvent, placement: String?)
}
