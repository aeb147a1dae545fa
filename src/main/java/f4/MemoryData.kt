/*
 * Takes a snapshot of Java heap and native heap memory. Each section writes itself into an
 * analytics event as a used value and a total value, keyed by the section's prefix.
 */
package f4

import android.os.Debug
import com.lorrafen.analytics.event.AnalyticsEvent

/** The heap and native memory in use at a crash, as the crash event reports them. */
class MemoryData(val heapData: Section?, val nativeData: Section?) {

    class Section(private val prefix: String, private val used: Long, private val total: Long) {
        fun fillParams(builder: AnalyticsEvent.AnalyticsEventBuilder) {
            // With prefix "heap" the keys are heap_used and heap_total.
            builder.putLong(used, "${prefix}_used").putLong(total, "${prefix}_total")
        }
    }

    companion object {
        fun current(): MemoryData {
            // Heap used is the current heap minus its free part, measured against the most the
            // heap may grow to: a 256 MB heap with 64 MB free reports 192 MB used.
            val runtime = Runtime.getRuntime()
            return MemoryData(
                Section("heap", runtime.totalMemory() - runtime.freeMemory(), runtime.maxMemory()),
                Section("native", Debug.getNativeHeapAllocatedSize(), Debug.getNativeHeapSize())
            )
        }
    }
}
