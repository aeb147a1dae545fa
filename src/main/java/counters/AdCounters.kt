/*
 * Paired getters and setters for the two stored counts, for whatever store implements them.
 */
package counters

/** The banner's stored impression and click counts. */
interface AdCounters {
    fun getImpressionCount(): Int
    fun setImpressionCount(count: Int)
    fun getClickCount(): Int
    fun setClickCount(count: Int)
}
