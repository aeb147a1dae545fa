/*
 * A single suspending source of ML events. Analytics falls back to an empty list when none is set.
 */
package analytics2

interface MlEventsSource {
    suspend fun getMlEvents(): List<MlEvent2>
}
