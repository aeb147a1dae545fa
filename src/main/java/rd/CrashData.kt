/*
 * Reduces an ad load state to its ad type's value, which the crash event receives as its one
 * string parameter.
 */
package rd

import ads.analytics.AdLoadStateInfo
import com.lorrafen.analytics.event.AnalyticsEvent

/** The ad on screen when a crash came, as the crash event reports it. */
class CrashData(val type: String) {
    fun fillParams(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        builder.putString(type, "type")
    }
}

internal fun toCrashData(info: AdLoadStateInfo): CrashData = CrashData(info.type.value)
