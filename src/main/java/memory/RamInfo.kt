/*
 * Holds a memory snapshot in bytes plus a low-memory flag. It reports the sizes as truncated
 * decimal megabytes into analytics event bundles and as multi-line text.
 */
package memory

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent

data class RamInfo(
    val availableBytes: Long,
    val totalBytes: Long,
    val thresholdBytes: Long,
    val isLowMemory: Boolean
) : AnalyticsEventListener {

    // Sizes are reported in decimal megabytes
    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        builder.bundle.putLong("ram_available", availableBytes / 1_000_000L)
        builder.bundle.putLong("ram_total", totalBytes / 1_000_000L)
        builder.bundle.putLong("ram_threshold", thresholdBytes / 1_000_000L)
        // The flag is sent as 1 or 0, for example 1 when isLowMemory is true; putInt takes the
        // value before the key, unlike the bundle calls above.
        builder.putInt(if (isLowMemory) 1 else 0, "ram_is_low")
    }

    override fun toString(): String {
        return buildString {
            appendLine("RAM:")
            append("available=")
            // 2_500_000_000 bytes prints as 2500MB because the division drops any remainder.
            append(availableBytes / 1_000_000L)
            appendLine("MB,")
            append("total=")
            append(totalBytes / 1_000_000L)
            appendLine("MB,")
            append("threshold=")
            append(thresholdBytes / 1_000_000L)
            appendLine("MB,")
            append("isLowMemory=")
            append(isLowMemory)
        }
    }
}
