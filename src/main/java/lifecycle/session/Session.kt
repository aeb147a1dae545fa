package lifecycle.session

/**
 * Represents the current state of a session tracking.
 * Provides access to unique session ID and its state.
 */
public interface Session {

    /**
     * Gets the session id within the tracker, or 0 if the tracker is disabled.
     */
    public val id: Int

    /**
     * Gets [SessionState].
     */
    public val state: SessionState

    /**
     * Returns true if session tracking is enabled, false otherwise.
     */
    public val isEnabled: Boolean

}
