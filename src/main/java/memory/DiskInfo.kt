/*
 * Holds available and total disk sizes in bytes and reports both as whole decimal megabytes,
 * either into an analytics event bundle or as a two-line text.
 */
package memory

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.analytics.event.AnalyticsEvent

data class DiskInfo(
    val availableBytes: Long,
    val totalBytes: Long
) : AnalyticsEventListener {

    // Sizes are reported in decimal megabytes
    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        // Integer division truncates, so 1_999_999 bytes is reported as 1 and anything under
        // 1_000_000 bytes is reported as 0.
        builder.bundle.putLong("disk_available", availableBytes / 1_000_000L)
        builder.bundle.putLong("disk_total", totalBytes / 1_000_000L)
    }

    override fun toString(): String {
        return buildString {
            appendLine("Disk (/data):")
            append("available=")
            append(availableBytes / 1_000_000L)
            appendLine("MB,")
            append("total=")
            append(totalBytes / 1_000_000L)
            append("MB")
        }
    }
}
