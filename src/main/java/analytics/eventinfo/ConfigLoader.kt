/*
 * Picks the event-info config text and hands it to the helper. It uses a copy stored in
 * preferences when there is one, otherwise the bundled asset. A change of app version first drops
 * the stored copy and records the new version. Either way, the outcome completes
 * helper.configLoaded.
 */
package analytics.eventinfo

import analyticslog.AnalyticsLog
import androidx.core.content.edit
import extensions.getVersionName
import extensions.readText
import java.util.logging.Level

internal class ConfigLoader(
    val helper: EventInfoConfigLoader
) {
    fun load() {
        val log = AnalyticsLog.log
        // Load from preferences, and fall back to the bundled asset if no config is stored
        val result = runCatching {
            helper.settings.preferences.run {
                val storedAppVersion = getString("event_info_app_version", "") ?: ""
                // On first launch no version is stored, so this branch runs and records the
                // current one; after that it runs once per app update.
                if (storedAppVersion != helper.context.getVersionName()) {
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "[EventInfoConfig] app version changed, clear stored config")
                    }
                    helper.settings.saveEventInfoConfig("")
                    edit {
                        putString("event_info_app_version", helper.context.getVersionName())
                    }
                }

                val preferenceConfigText = getString("event_info_config", "") ?: ""
                // Absent and empty stored text are treated the same and both select the bundled
                // asset.
                if (preferenceConfigText.isNotEmpty()) {
                    if (log.isEnabled) {
                        log.logger.log(Level.FINE, "[EventInfoConfig] Stored config found")
                    }
                    preferenceConfigText
                } else {
                    if (log.isEnabled) {
                        log.logger.log(
                            Level.FINE,
                            "[EventInfoConfig] Stored config not found, using default config from assets"
                        )
                    }
                    // Errors from reading the asset are caught by runCatching, the same as
                    // preference errors, and reach onFailure.
                    helper.context.assets.open(helper.assetPath).readText()
                }
            }
        }
        result.onSuccess {
            // Stored or bundled configs are not saved again, unlike configs fetched by
            // ConfigUpdateJob.
            helper.loadCsv(it, saveNotEmpty = false)
            // This completes only after loadCsv returns, so code awaiting configLoaded sees the
            // parsed config.
            helper.configLoaded.complete(Result.success(Unit))
        }.onFailure { e ->
            helper.configLoaded.completeExceptionally(e)
        }
    }
}
