/*
 * Adds the current screen name to each event under the "screen" key, the same key
 * ScreenIdParamProvider writes.
 */
package app.analytics2

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import screen.analytics.ScreenNameController

internal class ScreenNameParamProvider(
    private val screenState: ScreenNameController
) : AnalyticsEventListener {

    override fun onEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        // The name is read through get() on every event, so it is the screen current at logging
        // time.
        val currentScreen = screenState.screenName.get()
        event.putString(currentScreen, "screen")
    }
}
