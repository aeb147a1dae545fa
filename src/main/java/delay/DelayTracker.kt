/*
 * One getter; the interstitial SessionState implements it in seconds.
 */
package delay

/**
 * The interstitial delay in effect, reported with each interstitial event as "inter_delay".
 */
interface DelayTracker {
    fun delay(): Long
}
