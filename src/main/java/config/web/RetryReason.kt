package config.web

/**
 * Why a config request is tried again.
 */
internal enum class RetryReason { NoInternet, ConnectionError, Timeout }
