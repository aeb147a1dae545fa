/*
 * Lists the four phases a session relay reports for the session.
 */
package lifecycle.session

/**
 * State of the session as the session relay sees it.
 */
enum class SessionRelayState {
    STARTED,
    MERGED,
    MAY_STOP,
    STOPPED
}
