/*
 * Impression identifier wrapping a caller-given string. Equality and hashing use only that string,
 * so two instances built from the same text are equal and can share a map key. Its analytics
 * events carry just the impression_id field, with no attempts count.
 */
package impression

import com.lorrafen.analytics.event.AnalyticsEvent

/**
 * Implementation of [ImpressionId].
 */
class SimpleImpressionId(
    private val impressionId: String
) : ImpressionId {

    override val id: String
        get() = impressionId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleImpressionId) return false

        if (impressionId != other.impressionId) return false

        return true
    }

    override fun hashCode(): Int {
        return impressionId.hashCode()
    }

    override fun toString(): String {
        return "$impressionId"
    }

    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        builder.putString(impressionId, "impression_id")
    }

}
