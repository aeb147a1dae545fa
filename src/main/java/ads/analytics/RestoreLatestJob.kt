/*
 * Runs the initializer's mediation restore as a suspending job that returns once the restore
 * finishes.
 */
package ads.analytics

internal class RestoreLatestJob(
    private val initializer: AnalyticsPropertiesInitializer,
) {

    suspend fun run() {
        initializer.restoreLatestMediation()
    }
}
