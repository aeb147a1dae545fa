package impression

import com.lorrafen.analytics.event.AnalyticsEvent
import java.util.UUID

/**
 * Implementation of [ImpressionId].
 * Support variable [attemptsCount] that indicate attempts to show ad during impression.
 */
class CountedImpressionId : ImpressionId {

    private val impressionId = UUID
        .randomUUID()
        .toString()

    /**
     * Contain number attempts to show ad during impression.
     * First attemptsCount is 0.
     */
    var attemptsCount: Int = 0

    override val id: String
        get() = impressionId

    override fun toString(): String {
        return "$impressionId"
    }

    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        builder.putString(impressionId, "impression_id")
        builder.putInt(attemptsCount, "attempts_count")
    }

}
