/*
 * Implementations differ in source: the ActivityManager, files under /proc, or the framework's own
 * process name.
 */
package process

import android.content.Context

/**
 * One way of finding the name of the process with the given pid; an empty name means this way
 * could not tell.
 */
interface ProcessChecker {
    fun resolveProcessName(context: Context, pid: Int): String
}
