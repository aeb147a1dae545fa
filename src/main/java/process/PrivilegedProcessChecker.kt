/*
 * Ignores both the context and the pid: it always names the calling process.
 */
package process

import android.app.Application
import android.content.Context

/**
 * Asks the framework for the current process name (API 28 and above).
 */
class PrivilegedProcessChecker : ProcessChecker {
    override fun resolveProcessName(context: Context, pid: Int): String =
        Application.getProcessName() ?: ""
}
