package config.web

internal object RetryDelays {
    /**
     * Values in seconds
     */
    val seconds = intArrayOf(30, 30, 30, 30)
}
