/*
 * Closed set of four delay states that each ad type can hold.
 */
package ads.delay

sealed class DelayStatus {

    data object Active : DelayStatus()

    data object Disabled : DelayStatus()

    data object Delayed : DelayStatus()

    data object Finished : DelayStatus()
}
