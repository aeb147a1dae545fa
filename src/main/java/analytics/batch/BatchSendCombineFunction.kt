/*
 * Combines two flags into one result that is true only when both config and GDPR are enabled.
 */
package analytics.batch

internal class BatchSendCombineFunction : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(isConfigEnabled: Boolean, isGdprEnabled: Boolean): Boolean {
        return isConfigEnabled && isGdprEnabled
    }
}
