package impression

import app.analytics.listener.AnalyticsEventListener

/**
 * Entity which represent identifier of the impression event.
 * The id is written to analytics events as an [AnalyticsEventListener].
 */
sealed interface ImpressionId : AnalyticsEventListener {

    /**
     * Unique identifier of impression event.
     */
    val id: String

}
