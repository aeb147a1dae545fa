/*
 * Adds the screen returned by getCurrentScreen to each event under the "screen" key, the same key
 * ScreenNameParamProvider writes.
 */
package app.analytics2

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent
import screen.analytics.ScreenNameController

internal class ScreenIdParamProvider(
    private val screenState: ScreenNameController
) : AnalyticsEventListener {

    override fun onEvent(event: AnalyticsEvent.AnalyticsEventBuilder) {
        event.putString(screenState.getCurrentScreen(), "screen")
    }
}
