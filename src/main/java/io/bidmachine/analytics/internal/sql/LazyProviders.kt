/*
 * Wraps three dispatcher factories and calls each at most once, on first access to its lazy
 * property. The shared default maps them to Main, IO and Default.
 */
package io.bidmachine.analytics.internal.sql

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class LazyProviders(
    private val primaryProvider: () -> CoroutineDispatcher,
    private val secondaryProvider: () -> CoroutineDispatcher,
    private val fallbackProvider: () -> CoroutineDispatcher,
) {

    private val primaryDispatcher by lazy { primaryProvider() }

    val secondaryDispatcher by lazy { secondaryProvider() }

    val fallbackDispatcher by lazy { fallbackProvider() }

    companion object {
        /**
         * Every read returns the same DEFAULT instance, so its lazily created dispatchers are
         * shared by all callers.
         */
        val default: LazyProviders
            get() = DEFAULT

        private val DEFAULT: LazyProviders = LazyProviders(
            { Dispatchers.Main },
            { Dispatchers.IO },
            { Dispatchers.Default },
        )
    }
}
