/*
 * Upgrades stored analytics data to the current version, tracked as an Int in SharedPreferences.
 * migrate works out the old version from the saved key or, failing that, from whether the legacy
 * database file exists. It deletes that file for version 1 or lower and writes the current version
 * only after the whole block succeeds. Errors are caught and logged, leaving the saved version
 * unchanged so a later call tries again.
 */
package analytics.migration

import etslog.EtsLogging
import android.content.SharedPreferences
import java.util.logging.Level

internal class VersionMigrationCoroutine(
    private val preferences: SharedPreferences,
    environment: MigrationEnvironment
) {

    private val context = environment.context

    /**
     * Brings the stored version up to [CURRENT_VERSION], dropping the legacy database for old versions.
     */
    fun migrate() {
        var version = 0
        var completed = false

        runCatching {
            version = when {
                preferences.contains(KEY_VERSION_CODE) -> {
                    preferences.getInt(KEY_VERSION_CODE, VERSION_UNDEFINED)
                }
                // No saved key but a legacy database file means data from before versions were
                // recorded, treated as version 1.
                context.getDatabasePath(DATABASE_NAME_OLD).exists() -> {
                    VERSION_1_0
                }
                else -> {
                    // Non-local return from the inline runCatching lambda: neither onSuccess nor
                    // onFailure runs and nothing is written, so with no key and no legacy file the
                    // key stays absent.
                    return
                }
            }

            if (version != CURRENT_VERSION) {
                // Example: a saved 0 or 1 deletes the legacy file, while a saved 2 or 3 skips
                // deletion but is still raised to 4.
                if (version <= VERSION_1_0) {
                    context.deleteDatabase(DATABASE_NAME_OLD)
                }
                completed = true
                val log = EtsLogging.log
                if (log.enabled) {
                    log.logger.log(
                        Level.CONFIG,
                        "Migration completed. Old version: $version, new version: $CURRENT_VERSION."
                    )
                }
            }
        }.onSuccess {
            // The version is written, asynchronously via apply(), only when a migration ran, so an
            // install already at 4 is not rewritten.
            if (completed) {
                preferences.edit().putInt(KEY_VERSION_CODE, CURRENT_VERSION).apply()
            } else {
                val log = EtsLogging.log
                if (log.enabled) {
                    log.logger.log(Level.CONFIG, "Migration skipped, the version is up-to-date.")
                }
            }
        }.onFailure { error ->
            val log = EtsLogging.log
            if (log.enabled) {
                log.logger.log(Level.SEVERE, "Error during migration: ${error.message}")
            }
        }
    }

    companion object {
        private const val KEY_VERSION_CODE = "KEY_VERSION_CODE"
        private const val VERSION_UNDEFINED = 0
        private const val VERSION_1_0 = 1
        private const val CURRENT_VERSION = 4
        private const val DATABASE_NAME_OLD: String = "easy_analytics_aws.db"
    }
}
