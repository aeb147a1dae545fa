/*
 * cmdline holds NUL-separated arguments, so the first is the name; an empty file gives an empty
 * name.
 */
package process

import android.content.Context
import java.io.File

/**
 * Reads the process name from /proc/<pid>/cmdline, where it ends at the first NUL.
 */
class ProcFileChecker : ProcessChecker {
    override fun resolveProcessName(context: Context, pid: Int): String =
        File("/proc/$pid/cmdline").readText().substringBefore('\u0000').trim()
}
