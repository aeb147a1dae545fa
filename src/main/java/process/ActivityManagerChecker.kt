/*
 * A null process list or a pid that is not in it both give an empty name, the interface's
 * could-not-tell result.
 */
package process

import android.app.ActivityManager
import android.content.Context

/**
 * Looks the pid up among the running app processes the ActivityManager reports.
 */
class ActivityManagerChecker : ProcessChecker {
    override fun resolveProcessName(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
    }
}
