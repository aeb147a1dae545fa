/*
 * Exposes elapsed seconds since session start and since backgrounding.
 */
package stability

interface SessionTimes {
    fun getSessionSeconds(): Long
    fun getBackgroundSeconds(): Long
}
