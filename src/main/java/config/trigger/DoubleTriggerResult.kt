package config.trigger

/**
 * Holds a fired double trigger. format turns any Number into its Double text, so an Int 3 becomes
 * "3.0".
 */
data class DoubleTriggerResult(
    override val trigger: TriggerKey,
    override val lifetime: Double?,
    override val session: Double? = null,
    override val sessionRelay: Double? = null,
): TriggerResult<Double>() {
    override fun format(toFormat: Any): String {
        return toFormat.let{ it as Number }.toDouble().toString()
    }
}
