/*
 * increment adds one to a name's count; counts reads several names at once.
 */
package ml.eventcount

/**
 * Counts of logged events per event name.
 */
interface EventCountStore {
    suspend fun increment(name: String)

    suspend fun counts(names: Set<String>): Map<String, Int>
}
