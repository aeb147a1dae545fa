/*
 * Contract for the analytics hub: it takes events as an EventConsumer, keeps shared params and
 * fans events out to consumers.
 */
package analytics2

interface AnalyticsApi : EventConsumer {
    fun setParam(value: Any?, key: String)

    fun removeParam(key: String)

    fun registerConsumer(consumer: EventConsumer)
}
