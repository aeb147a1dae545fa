package config.trigger

internal class ConfigWaiter(private val owner: ProductMetricsTriggerManager) {

    /**
     * Requests a fresh config after triggers are turned off; null and false are passed as is.
     */
    suspend fun run() {
        owner.updateConfigIgnoreError2(null, false)
    }
}
