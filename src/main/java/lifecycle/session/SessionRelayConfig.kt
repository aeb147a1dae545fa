/*
 * Holds the session timeout in milliseconds; the tracker treats zero as turning off timeout-based
 * relaying.
 */
package lifecycle.session

interface SessionRelayConfig {
    val timeoutMs: Long
}
