/*
 * Counts whole days since the first recorded open and publishes the count through a StateFlow,
 * which it refreshes each time a day boundary passes. On construction it records the first-open
 * time and a first-session flag once, then seeds the flow from the stored date. It then starts a
 * loop on AppScope that sleeps until the next boundary and updates the value. Boundaries are
 * measured from the first-open instant, not from calendar midnight.
 */
package day

import android.content.Context
import androidx.core.content.edit
import app.scope.AppScope
import app.session.SessionInfo
import daylog.DayLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import java.util.logging.Level

internal class DayTrackerImpl(context: Context, session: SessionInfo) : DayTracker {

    private val settings = DaySettings(context)

    private val dayState: MutableStateFlow<Int>

    private var trackingJob: Job? = null

    init {
        // A missing key means the tracker has never run on this install; the nullable result keeps
        // that case apart from a stored false.
        val fromFirstStart: Boolean? = if (settings.preferences.contains("from_first_start")) {
            settings.preferences.getBoolean("from_first_start", true)
        } else {
            null
        }
        if (fromFirstStart == null) {
            // Session ids of 1 or below count as the first app open, so isFirstStart reports
            // whether tracking began on that launch.
            val isFirstOpen = session.id <= 1
            settings.preferences.edit { putBoolean("from_first_start", isFirstOpen) }

            val firstOpenDate = System.currentTimeMillis()
            // Both values are written only while the flag is absent, so the first-open date stays
            // fixed across later constructions.
            settings.preferences.edit { putLong("first_open_date", firstOpenDate) }
        }
        val info = getDayInfo()
        dayState = MutableStateFlow(info.day)

        DayLog.log(Level.INFO) { "[DayTracker] Start day tracking. Current day: ${info.day}" }

        trackingJob?.cancel()
        // Each pass recomputes the wait from the current time, so a late wake-up does not push
        // later boundaries back.
        trackingJob = AppScope.scope.launch {
            while (isActive) {
                val delay: Long = getDayInfo().millisToNextDay
                if (delay > 0L) {
                    DayLog.log(Level.CONFIG) { "[DayTracker] Delay until new day: ${TimeUnit.MILLISECONDS.toMinutes(delay)}" }
                    delay(delay)
                }
                updateDayState()
            }
        }
    }

    override val day: Int
        get() = dayState.value

    override val dayFlow: StateFlow<Int>
        get() = dayState.asStateFlow()

    /**
     * Reads the flag written in init and falls back to false only when the key is absent.
     */
    override val isFirstStart: Boolean
        get() = (
            if (settings.preferences.contains("from_first_start")) {
                settings.preferences.getBoolean("from_first_start", true)
            } else {
                null
            }
            ) ?: false

    private fun updateDayState() {
        val info = getDayInfo()
        DayLog.log(Level.CONFIG) { "[DayTracker] New day: ${info.day}" }
        dayState.value = info.day
    }

    private fun getDayInfo(now: Long = System.currentTimeMillis()): DayInfo {
        val firstOpenDate = settings.preferences.getLong("first_open_date", 0L)

        // Times at or before the first-open date count as day 0, so the day is never negative.
        val day = if (now > firstOpenDate) {
            TimeUnit.MILLISECONDS.toDays(now - firstOpenDate).toInt()
        } else {
            0
        }
        // Example: opened at T and now T + 36 h gives day 1 and a 12 h remainder, so the next
        // boundary is 12 h away.
        val millisToNextDay = MILLIS_PER_DAY - (now - firstOpenDate) % MILLIS_PER_DAY

        return DayInfo(day, millisToNextDay)
    }

    private companion object {
        val MILLIS_PER_DAY: Long = TimeUnit.DAYS.toMillis(1L)
    }

    private data class DayInfo(
        val day: Int,
        val millisToNextDay: Long,
    )
}
