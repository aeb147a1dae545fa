/*
 * Describes the Adjust session data a caller reads: session count, advertising id and time spent,
 * and whether the values came from the SDK, a placeholder or withdrawn consent.
 */
package app.lifecycle.adjust

/**
 * Snapshot of the Adjust SDK's activity state and where it came from.
 */
interface AdjustSessionInfo {

    val source: Source

    val sessionCount: Int

    val adId: String?

    val timeSpentSeconds: Long

    enum class Source {
        /** Placeholder before the SDK's state was read. */
        Initial,
        /** Read from the Adjust SDK. */
        AdjustSdk,
        /** Adjust consent was withdrawn. */
        NoConsent
    }
}
