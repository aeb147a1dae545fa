/*
 * Lists the four phases the new session tracker moves a session through.
 */
package lifecycle.session

/**
 * State of the session counted by the new session tracker.
 */
public enum class SessionState {
    STARTED,
    MERGED,
    MAY_STOP,
    STOPPED
}
