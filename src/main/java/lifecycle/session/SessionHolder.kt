package lifecycle.session

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the current state of session related data.
 */
public interface SessionHolder {

    /**
     * Gets a flow representing session-related data.
     * The flow will emit a new value whenever any of the session-related data changes.
     */
    public val sessionFlow: StateFlow<Session>

    /**
     * Gets current session
     */
    public val session: Session
}
