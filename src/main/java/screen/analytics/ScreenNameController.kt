/*
 * Keeps the current screen name and reports how long the previous screen was shown. A merged flow
 * of two tracker sources calls handleNewScreen on the IO scope. The merged flow's first source
 * maps values from ScreenEventFlow to null. handleNewScreen records the change time, may send an
 * ad_screen_time event for the screen being left, and then stores the new name in currentScreen. A
 * second collector copies each currentScreen value into screenName and the activity tracker tag.
 */
package screen.analytics

import android.os.SystemClock
import app.scope.DispatcherScopes
import ads.utils.ApplicationTracker
import com.lorrafen.ads.AdActivityFilter
import com.lorrafen.analytics.event.AnalyticsEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import lifecycle.ActivityTracker
import timing.TimeStep
import app.time.toDiscreteSecondsString

internal class ScreenNameController(
    applicationTracker: ApplicationTracker,
    activityTracker: ActivityTracker,
    private val settings: ScreenTrackerConfig
) : ScreenNameListener {

    private val currentScreen = MutableStateFlow<String?>(null)
    val screenName = AtomicReference<String?>(null)
    /**
     * Elapsed-realtime milliseconds of the last real change; it is 0 until the first one.
     */
    private var lastScreenChangeTime = 0L

    init {
        // Application state 100 clears the screen name, ad activities set it to "ads".
        merge(
            ScreenEventFlow(applicationTracker.observeForeground(true))
                .map { null },
            activityTracker
                .observeActivities(102)
                .filter { AdActivityFilter.isAdActivity(it) }
                .map { "ads" }
        )
            .onEach(::handleNewScreen)
            .launchIn(DispatcherScopes.ioScope)

        currentScreen
            .asStateFlow()
            .onEach {
                // StateFlow conflates values, so during rapid changes this may skip intermediate
                // names.
                screenName.set(it)
                activityTracker.setTag(it)
            }
            .launchIn(DispatcherScopes.ioScope)
    }

    fun getCurrentScreen(): String? {
        return currentScreen.value
    }

    /**
     * Called on screen change.
     */
    override fun handleNewScreen(screenName: String?) {
        // A duplicate returns before the timestamp is touched, so it does not restart timing.
        if (currentScreen.value == screenName) {
            return
        }

        val currentTime = SystemClock.elapsedRealtime()
        val previousTime = lastScreenChangeTime
        // This updates on every change, including changes from null, so time with no screen never
        // counts toward the next one.
        lastScreenChangeTime = currentTime

        val previousScreen = getCurrentScreen()
        // For example, a screen entered at 5000 ms and left at 7300 ms gives 2300 > 1000 and is
        // reported.
        if (previousScreen != null && (currentTime - previousTime) > 1000) {
            val seconds1s =
                previousTime.toDiscreteSecondsString(currentTime, TimeStep.STEP_1S)

            AnalyticsEvent.Builder(name = "ad_screen_time")
                .addParam(name = "screen", value = previousScreen)
                .addParam(name = "time_1s", value = seconds1s)
                .build()
                .let { settings.analytics.trackEvent(it) }
        }

        // Set last so the event above names the screen being left.
        currentScreen.value = screenName
    }
}
