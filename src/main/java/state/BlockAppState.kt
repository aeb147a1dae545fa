package state

/**
 * State of the app-block screen; the screen shows nothing that changes, so it holds no values.
 */
internal object BlockAppState
