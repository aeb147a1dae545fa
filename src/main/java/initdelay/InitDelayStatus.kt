/*
 * InProgress while interstitials are held back, Completed otherwise.
 */
package initdelay

/**
 * Whether the first shows of the session are still held back by the init delay.
 */
enum class InitDelayStatus {
    InProgress,
    Completed
}
