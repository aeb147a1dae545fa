package maxsdk

import kotlinx.coroutines.Deferred

/**
 * The MAX SDK as the ad loaders reach it: its initialisation (done or awaited) and where the
 * revenue MAX pays for a shown ad is reported.
 */
internal interface CoroutineScopeProvider {
    val initializationState: Deferred<Unit>
    val isInitialized: Boolean

    /** Reports the revenue MAX paid for [event]'s ad ([BundleFactory.create] put it in its extras). */
    fun send(event: AdEvent, placement: String?)
}
