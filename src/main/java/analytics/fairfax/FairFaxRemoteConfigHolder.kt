/*
 * Exposes the current values of the given key-value storage as its state.
 */
package analytics.fairfax

import storage.KeyValueStorage

internal class FairFaxRemoteConfigHolder(
    private val dataSource: KeyValueStorage
) {
    fun state() = dataSource.values()
}
