/*
 * Takes a one-time snapshot of system memory and copies its fields into a RamInfo.
 */
package memory

import android.app.ActivityManager
import android.content.Context
import app.extensions.activityManager

internal fun Context.readMemoryInfo(): RamInfo {
    val memoryInfo = ActivityManager.MemoryInfo()
    // getMemoryInfo fills the passed object in place, so it must run before the return below reads
    // the fields.
    activityManager.getMemoryInfo(memoryInfo)

    return RamInfo(
        availableBytes = memoryInfo.availMem,
        totalBytes = memoryInfo.totalMem,
        thresholdBytes = memoryInfo.threshold,
        isLowMemory = memoryInfo.lowMemory
    )
}
