/*
 * Logs the config and GDPR flags at config level, then returns true only when both are enabled.
 */
package analytics.batch

internal class RegisterStateLogger(
    private val controller: EventRegistrar
) : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isConfigEnabled: Boolean, isGdprEnabled: Boolean): Boolean {
        controller.logger.config { "[REG] Controller state: config=$isConfigEnabled, gdpr=$isGdprEnabled" }
        return isConfigEnabled && isGdprEnabled
    }
}
