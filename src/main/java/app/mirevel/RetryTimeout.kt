/*
 * Hands out retry delays from a list that can be swapped or restarted.
 */
package app.mirevel

interface RetryTimeout {
    fun nextTimeout(): Long
    fun updateStrategy(newStrategy: List<Long>)
    fun reset()
}
