package app.stop

import app.consent.AGateConfig as AgateConfig

/**
 * Events for the Agate state machine.
 */
internal sealed class AgateEvent {

    /**
     * Event triggered on session start.
     *
     * @param isHotSession True if the session is hot.
     */
    data class OnSessionStart(val isHotSession: Boolean) : AgateEvent()

    /**
     * Event triggered by a config update.
     *
     * @param config New config.
     */
    data class UpdateConfig(
        val config: AgateConfig,
    ) : AgateEvent()

    /**
     * Cancellation by timeout.
     */
    data object CancelByTimeout : AgateEvent()

    /**
     * Refreshes the state.
     *
     * @property withLastSuccess Whether the refresh uses the last success.
     */
    internal data class RefreshState(
        val withLastSuccess: Boolean,
    ) : AgateEvent()
}
