/*
 * Callback for heartbeat state codes, plus the listener's wanted heartbeat interval in
 * milliseconds.
 */
package lifecycle.session

internal interface SessionListener {
    val interval: Long
    fun onSessionStateChanged(state: Int, timeSinceHeartbeat: Long)
}
