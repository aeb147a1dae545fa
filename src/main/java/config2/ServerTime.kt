/*
 * Holds a timestamp together with a flag saying whether it is reliable.
 */
package config2

data class ServerTime(
    val timestamp: Long,
    val isReliable: Boolean
)
