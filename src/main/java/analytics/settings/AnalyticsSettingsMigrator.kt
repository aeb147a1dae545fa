/*
 * Copies three legacy values from a SharedPreferences file into an AnrDailyCounter, logging each
 * one at FINE when the analytics log is enabled. Absent keys default to 0, 0 and an empty string,
 * so each setter is called even if the old file lacks them.
 */
package analytics.settings

import ads.core.AnrDailyCounter
import logging.LogHolder
import android.content.Context
import android.content.SharedPreferences
import app.prefs.PreferenceMigrator
import java.util.logging.Level

/**
 * Migrator for AnalyticsSettings SharedPreferences.
 */
internal class AnalyticsSettingsMigrator(
    context: Context,
    private val settings: AnrDailyCounter,
) : PreferenceMigrator(
    context,
    LogHolder.Analytics,
) {

    override val preferenceName: String = "com.lorrafen.ads.ANALYTICS_SETTINGS"

    /**
     * Key names must match the legacy file exactly, including the mix of lowercase and uppercase
     * styles.
     */
    override fun migrate(preferences: SharedPreferences) {
        val log = LogHolder.Analytics

        // Spent Time
        val spentTime = preferences.getLong("spent_time", 0)
        settings.setSpentTime(spentTime)
        if (log.enabled) {
            log.logger.log(Level.FINE, "Migrating spentTime = $spentTime")
        }

        // AB test waterfall session to send
        val sessionToSend = preferences.getInt("KEY_SESSION_TO_SEND", 0)
        settings.setSessionToSend(sessionToSend)
        if (log.enabled) {
            log.logger.log(Level.FINE, "Migrating abTestWaterfallSessionToSend = $sessionToSend")
        }

        // AB test waterfall current group ID
        val currentGroup = preferences.getString("KEY_CURRENT_GROUP", "").orEmpty()
        settings.setCurrentGroup(currentGroup)
        if (log.enabled) {
            log.logger.log(Level.FINE, "Migrating abTestWaterfallCurrentGroup = $currentGroup")
        }
    }
}
