/*
 * Single callback that pulls fired trigger data from config request parameters, nullable in and
 * out.
 */
package listener

/** Told of config requests: reads the fired triggers out of a request's parameters. */
interface ProductMetricsListener {
    fun parseTriggered(map: Map<String, Any>?): Any?
}
