/*
 * Immutable session snapshot published by the tracker; its id reads 0 whenever tracking is
 * disabled, hiding the stored count.
 */
package lifecycle.session

internal data class SessionData(
    val sessionNs: Int,
    override val state: SessionState,
    private val enabled: Boolean,
) : Session {

    override val id: Int
        get() = if (isEnabled) sessionNs else 0

    override val isEnabled: Boolean
        get() = enabled

    override fun toString(): String {
        return "[NewSession] id=$id state=${state.name} enabled=$isEnabled"
    }
}
