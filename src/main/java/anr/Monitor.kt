/*
 * Start and stop contract that MainThreadMonitor implements.
 */
package anr

interface Monitor {
    fun startWatching()
    fun stopWatching()
}
