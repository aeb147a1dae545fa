package agate

import app.consent.AGateConfig

/**
 * Actions the consent manager sends to the Agate gate.
 */
sealed class AgateAction {
    /** The Agate config of an applies response. */
    data class ApplyConfig(val config: AGateConfig) : AgateAction()

    /** The user is no longer blocked. */
    data class SetUnblocked(val unblocked: Boolean) : AgateAction()
}
