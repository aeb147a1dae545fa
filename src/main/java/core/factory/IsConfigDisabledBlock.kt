/*
 * Returns true whenever the current config value has enabled set to false.
 */
package core.factory

internal class IsConfigDisabledBlock(private val analytics: FairFaxAnalytics) {
    suspend operator fun invoke(attempt: Int): Boolean {
        return !analytics.configState.value.enabled
    }
}
