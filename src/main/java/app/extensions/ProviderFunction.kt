/*
 * Reads the applies provider's current refresh state on each call, ignoring the value passed in,
 * and wraps it as a Single of Result.
 */
package app.extensions

import app.consent.AppliesProvider
import app.consent.RefreshState
import io.reactivex.Single

/**
 * A step of the applies provider's refresh pipeline, picked by [kind]; kind 2 turns the state the
 * finished refresh left into its result: the applies data, or the request's error.
 */
internal class ProviderFunction(
    private val provider: AppliesProvider,
    private val kind: Int,
) : (Any) -> Any? {
    /**
     * A successful request yields its data, a failed request yields its error, and every other
     * state fails with IllegalStateException.
     */
    override fun invoke(value: Any): Any? = when (val state = provider.eventBus.value) {
        is RefreshState.RequestSuccessful -> Single.just(Result.success(state.data))
        is RefreshState.RequestFailed -> Single.just(Result.failure<app.consent.AppliesData>(state.error))
        else -> Single.just(Result.failure<app.consent.AppliesData>(IllegalStateException("no applies data")))
    }
}
