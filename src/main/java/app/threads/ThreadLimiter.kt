/*
 * count is volatile, so every thread reads its latest written value.
 */
package app.threads

/**
 * The number of ad loads running at once, so a format can hold a new load back while [count] is at its configured
 * limit.
 */
class ThreadLimiter {
    @Volatile
    var count: Int = 0
}
