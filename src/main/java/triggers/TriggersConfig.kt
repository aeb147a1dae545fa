package triggers

/**
 * enabled is false unless the response enables it.
 */
data class TriggersConfig(
    val enabled: Boolean,
    val triggers: TriggerSettingsConfig,
)
