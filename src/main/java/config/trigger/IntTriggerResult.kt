package config.trigger

data class IntTriggerResult(
    override val trigger: TriggerKey,
    override val lifetime: Int? = null,
    override val session: Int? = null,
    override val sessionRelay: Int? = null
): TriggerResult<Int>() {
    /**
     * Converting through Number truncates, so a Double 2.9 formats as "2".
     */
    override fun format(toFormat: Any): String {
        return toFormat.let{ it as Number }.toInt().toString()
    }
}
