/*
 * Follows every activity through the application's lifecycle callbacks, keeping its latest state
 * code in a map keyed by the activity's hash code, counting started and resumed activities, and
 * publishing each change as a (state, activity) pair on a shared flow. Each callback runs under
 * the object's lock, updates counters or the map, then passes through dispatchEvent to emitEvent,
 * which logs, records the state and emits. Queries scan the map under the same lock, and
 * observeActivities builds filtered flows on the event stream. Resumed activities also get a
 * window focus observer, which is removed again on pause.
 */
package lifecycle

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import logging.Activities
import util.IndexedMap
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level

class ActivityTrackerImpl : ActivityLifecycleAdapter(), ActivityTracker {

    // Debounce
    private var pendingJob: Job? = null

    /**
     * No replay, so collectors get only later events; tryEmit cannot fail, and past 128 buffered
     * events the oldest is dropped.
     */
    private val eventFlow = MutableSharedFlow<Pair<Int, Activity>>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val activityFlow: SharedFlow<Pair<Int, Activity>>
        get() = eventFlow.asSharedFlow()

    private val activityStates = IndexedMap<Int, StatefulActivity>()
    private val dispatcher = concurrency.Scopes.main

    override var startedCount = 0
        private set
    private var resumedCount = 0
    override var changingConfigurations = false
        private set

    private val windowObservers = SparseArray<WindowFocusObserver>()

    private val tag = AtomicReference<String?>(null)

    override fun setTag(tag: String?) = this.tag.set(tag)

    override fun getTag(): String? = this.tag.get()

    /**
     * Empty states match any state, so this is the first live activity from the highest map index
     * down.
     */
    override val currentActivity: Activity?
        get() = searchActivity(activityStates, intArrayOf(), null)

    override val resumedActivity: Activity?
        get() = searchActivity(activityStates, intArrayOf(102), null)

    override fun findActivity(state: IntArray, condition: ((Activity) -> Boolean)?) =
        searchActivity(activityStates, state.copyOf(), condition)

    /**
     * Each collection first emits the currently matching activity, if any, then later matching
     * events; with no states only that first activity arrives, since the filter passes nothing.
     */
    override fun observeActivities(vararg states: Int): Flow<Activity> =
        StateFilteredFlow(
            upstream = eventFlow.asSharedFlow(),
            states = states,
        ).run(::ActivityMappedFlow).onStart {
            findActivity(states.copyOf(), null)?.also { activity ->
                emit(activity)
            }
        }

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Stored before dispatch so emitEvent sets the new entry to 100.
        activityStates[activity.hashCode()] = StatefulActivity(activity)
        dispatchEvent(activity, 100)
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        ++startedCount
        dispatchEvent(activity, 101)
        changingConfigurations = false
    }

    @Synchronized
    override fun onActivityPaused(activity: Activity) {
        // Clamped at zero: a pause without a prior resume leaves 0, not -1.
        if (--resumedCount < 0) {
            resumedCount = 0
        }
        dispatchEvent(activity, 200)
        unobserveWindow(activity)
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        if (--startedCount < 0) {
            startedCount = 0
        }
        // Stays set until the next start, which clears it after emitting Started.
        changingConfigurations = activity.isChangingConfigurations
        dispatchEvent(activity, 201)
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        // Removed first, so emitEvent has no entry to update for 202.
        activityStates.remove(activity.hashCode())
        dispatchEvent(activity, 202)
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        ++resumedCount
        dispatchEvent(activity, 102)
        // Removing any old observer first keeps one focus listener per activity; the new observer
        // registers itself when constructed.
        unobserveWindow(activity)
        windowObservers.put(activity.hashCode(), WindowFocusObserver(activity) { _ ->
        })
    }

    private fun dispatchEvent(
        activity: Activity,
        state: Int
    ) {
        // Any dispatched event cancels a still-waiting state-300 emission before handling its own
        // state.
        pendingJob?.cancel()
        pendingJob = null
        when (state) {
            300 -> { // Debounce: "Blocked" is emitted only if nothing follows within a second
                pendingJob = null
                pendingJob = dispatcher.launch {
                    delay(1000L)
                    emitEvent(activity, state)
                }
            }

            // "Unblocked" is reported as "Resumed"
            301 -> emitEvent(activity, 102)

            else -> emitEvent(activity, state)
        }
    }

    private fun emitEvent(activity: Activity, state: Int) {
        Activities.logger.log(Level.INFO) {
            val stateDesc = when (state) {
                100 -> "Created"
                101 -> "Started"
                102 -> "Resumed"
                200 -> "Paused"
                202 -> "Destroyed"
                201 -> "Stopped"
                300 -> "Blocked"
                301 -> "Unblocked"

                else -> "NotImplemented"
            }
            "[Activity] $stateDesc : ${activity.javaClass.simpleName}"
        }
        activityStates[activity.hashCode()]?.state = state
        eventFlow.tryEmit(
            Pair(
                state,
                activity,
            )
        )
    }

    @Synchronized
    private fun searchActivity(
        activityStates: IndexedMap<Int, StatefulActivity>,
        states: IntArray,
        condition: ((Activity) -> Boolean)?
    ): Activity? {

        // Returns the first match from the highest index down; entries whose activity was garbage
        // collected are skipped.
        for (index in activityStates.size - 1 downTo 0) {
            val key = activityStates.keys[index]
            val activityState = activityStates[key]!!
            val activity = activityState.activityRef.get()
            // Example: states [102] and a null condition match any resumed activity.
            if (activity != null && (states.isEmpty() || states.contains(activityState.state)) && (condition == null || condition.invoke(
                    activity
                ))
            ) {
                return activity
            }
        }
        return null
    }

    /**
     * Detaches the listener only if the activity is still reachable, but always drops the map
     * entry.
     */
    private fun unobserveWindow(activity: Activity) {
        windowObservers.get(activity.hashCode())?.run {
            activityRef.get()?.run { window.decorView.rootView.viewTreeObserver }?.apply {
                removeOnWindowFocusChangeListener(focusObserver)
            }
            activityRef.clear()
        }
        windowObservers.remove(activity.hashCode())
    }
}
