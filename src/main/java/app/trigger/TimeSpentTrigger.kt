/*
 * Reports time spent from the time tracker and fires when the lifetime or session-relay duration
 * passes a configured threshold. A tick loop polls the tracker: one is started from init in the
 * shared scope and keeps currentValue current for writeTo, while the exposed flow runs another
 * only while the session is started or merged. check remembers the last value of each slot, so
 * fetchValueList can report a threshold crossed between two checks.
 */
package app.trigger

import android.content.SharedPreferences
import lifecycle.session.SessionHolder
import metrics.MetricsModule
import app.scope3.ScopeHolder
import time.TimeTracker
import com.google.gson.JsonObject
import triggers.TriggerSettingsConfig
import config.trigger.ConfigTrigger
import config.trigger.IntTriggerResult
import config.trigger.TriggerKey
import config.trigger.TriggerResult
import config.trigger.TriggerValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lifecycle.session.SessionState

/**
 * Time spent counter
 */
class TimeSpentTrigger(
    val timeTracker: TimeTracker,
    sessionHolder: SessionHolder
) : ConfigTrigger<Int> {

    override val key: TriggerKey = TriggerKey.TimeSpent

    /**
     * Written by every tick and read by writeTo, which may run on another thread.
     */
    @Volatile
    var currentValue = TriggerValue(0,null,0)
    /**
     * -1 means nothing seen yet, so the first check for a slot only records the value and never
     * fires.
     */
    @Volatile
    var lastLifetime = -1
    @Volatile
    var lastSessionRelay = -1

    init{
        // This loop's collector drops every value; it runs only so that currentValue keeps
        // updating whatever the session state.
        ScopeHolder.scope.launch{ TimeTriggerTickCollector(this@TimeSpentTrigger)(FlowCollector<TriggerValue<Int>> { }) }
    }

    /** Ticks while the session is started or merged; stops while it is not. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val trigger: Flow<TriggerValue<Int>> = sessionHolder.sessionFlow
        .map { it.state == SessionState.STARTED || it.state == SessionState.MERGED }
        .flatMapLatest { active ->
            if (active) flow { TimeTriggerTickCollector(this@TimeSpentTrigger)(this) } else emptyFlow()
        }

    /**
     * flatMapLatest cancels the running loop when the session turns inactive; a new loop starts
     * with no previous value, so its first value is always emitted.
     */
    override fun getFlow(): Flow<TriggerValue<Int>> = trigger

    override fun onEnabledChanged(enabled: Boolean) = Unit

    override fun reset() = Unit

    /**
     * Save lifetime
     * No lifetime is saved for time spent
     */
    override fun saveLifetime(lifetimeEditor: SharedPreferences.Editor) = false

    override fun JsonObject.writeTo() {
        val value = currentValue
        key.lifetimeKey?.let { name -> value.lifetime?.let { addProperty(name, it) } }
        key.sessionRelayKey?.let { name -> value.sessionRelay?.let { addProperty(name, it) } }
    }

    /**
     * Fetch value list
     *
     * @param previous previous value, -1 when there is none
     * @param current present value
     * @param thresholds configured values
     * @return the last threshold above the previous value and not above the current one;
     * a current value below the previous one counts from zero
     */
    fun fetchValueList(previous: Int, current: Int, thresholds: List<Int>?): Int? {
        // e.g. previous 10, current 25, thresholds [5, 15, 20, 30] keep 11..25, i.e. [15, 20], and
        // give 20, the last in list order; current 3 below previous 10 checks 1..3 instead.
        val threshold = if (previous == -1) {
                null
                }
        else{
                val start = if (current < previous) {0} else {previous}
                thresholds?.filter{ start + 1<=it && it<=current }?.lastOrNull()
        }
        return threshold
    }


    /**
     * Fetch value
     */
    suspend fun fetchValue(): TriggerValue<Int> {
        val state = timeTracker.getState()
        // The session slot stays null; the tracker's session duration fills the session-relay
        // slot.
        return TriggerValue(state.lifetimeDuration.toInt(),null,state.sessionDuration.toInt())
    }


    /**
     * Check
     */
    override fun check( value: TriggerValue<Int>, settings : TriggerSettingsConfig): TriggerResult<Int>? {
        // lastLifetime moves to the new value even when no threshold matched, so the next check
        // measures from here; a null value leaves it as it was.
        val lifetime = value.lifetime?.let { current ->
            fetchValueList(lastLifetime, current, settings.appTimeSec).also { lastLifetime = current }
        }
        val sessionRelay = value.sessionRelay?.let { current ->
            fetchValueList(lastSessionRelay, current, settings.sessionTimeNs).also { lastSessionRelay = current }
        }
        // Null when neither slot crossed a threshold since the previous check.
        if (lifetime == null && sessionRelay == null) {
            return null
        }
        MetricsModule.logger.fine { "[ConfigTrigger] check fired $key. lifetime $lifetime, sessionRelay $sessionRelay" }
        return IntTriggerResult(key, lifetime, sessionRelay = sessionRelay)
    }
}
