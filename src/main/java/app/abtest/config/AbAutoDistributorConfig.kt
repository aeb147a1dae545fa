package app.abtest.config

/**
 * AB testing config.
 */
data class AbAutoDistributorConfig(
    val timeoutSeconds: Long,
    val tests: LinkedHashMap<*, *>
) {
}
