package config.web

/**
 * Result of a config request; NotModified carries no body, so callers keep the stored config.
 */
internal sealed class ConfigResult {

    /**
     * Config successfully loaded
     */
    data class Success(
        val config: String,
        val eTag: String
    ) : ConfigResult()

    /**
     * Config not changed
     */
    data object NotModified : ConfigResult()
}
