/*
 * Takes the first Name: line and trims the whitespace after the colon; a missing line gives an
 * empty name, and an unreadable file throws.
 */
package process

import android.content.Context
import java.io.File

/**
 * Reads the process name from /proc/<pid>/status (its "Name:" line, which the kernel may cut
 * short).
 */
class PidChecker : ProcessChecker {
    override fun resolveProcessName(context: Context, pid: Int): String =
        File("/proc/$pid/status").readLines()
            .firstOrNull { it.startsWith("Name:") }
            ?.substringAfter("Name:")?.trim() ?: ""
}
