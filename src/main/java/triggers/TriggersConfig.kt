package triggers

/**
 * isEnabled is false unless the response enables it.
 */
internal data class TriggersConfig(
    val isEnabled: Boolean,
    val triggers: TriggerSettingsConfig,
)
