package app.stop

/**
 * Current Agate enabled state.
 */
internal val AgateStateSource.isEnabled: Boolean
    get() = state.value.isEnabled
