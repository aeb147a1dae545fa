package app.agate

/**
 * What Agate currently decides for this user: whether it is switched on and the action of the
 * user's group.
 */
data class AgateState(
    val isEnabled: Boolean,
    val action: AGateAction,
)
