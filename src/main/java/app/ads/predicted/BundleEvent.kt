package app.ads.predicted

import android.os.Bundle
import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Presents a restored Bundle, name and timestamp as an AnalyticsEvent that is neither silent nor
 * internal.
 */
internal class BundleEvent(
    override val data: Bundle,
    override val name: String,
    override val timestamp: Long,
) : AnalyticsEvent {

    override val isSilent: Boolean get() = false
    override val isInternal: Boolean get() = false

}
