/*
 * Ad state that also owns a coroutine scope, built on first access to observer and tied to this
 * state's lifetime.
 */
package io.bidmachine.rendering.internal.state

import io.bidmachine.rendering.internal.CoroutineDispatchers

internal class AdStateHolder(
    parent: String,
    val coroutineDispatchers: CoroutineDispatchers
) : DefaultAdState(parent) {

    private val lazyObserver: Lazy<AdStateScope> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        AdStateScope(this, coroutineDispatchers)
    }

    val observer: AdStateScope by lazyObserver
}
