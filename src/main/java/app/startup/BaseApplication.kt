package app.startup

import android.content.Context
import android.os.Build
import android.os.Process
import androidx.multidex.MultiDexApplication
import java.util.concurrent.atomic.AtomicInteger
import process.ActivityManagerChecker
import process.PidChecker
import process.PrivilegedProcessChecker
import process.ProcFileChecker
import process.ProcessChecker

/**
 * Base application that limits app setup to the main process; subclasses put their own startup in
 * onAppCreate.
 */
abstract class BaseApplication : MultiDexApplication() {

    companion object {
        /**
         * Cached result: 0 = not yet checked, 1 = main process, -1 = other process.
         */
        private val processCheckState = AtomicInteger(0)

        /**
         * Checks if we are running in the main process,
         * whose process name matches the package name.
         */
        private fun isMainProcess(context: Context): Boolean {
            val packageName = context.applicationInfo.packageName
            val pid = Process.myPid()
            val checkers = ArrayList<ProcessChecker>()

            // The privileged checker is added only on API 28 (P) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                checkers.add(PrivilegedProcessChecker())
            }

            checkers.add(ProcFileChecker())
            checkers.add(ActivityManagerChecker())
            checkers.add(PidChecker())

            // Checkers are tried in order; the first non-empty name decides, while exceptions and
            // empty names fall through to the next.
            for (checker in checkers) {
                try {
                    val processName = checker.resolveProcessName(context, pid)
                    if (processName.isNotEmpty()) {
                        return processName == packageName
                    }
                } catch (ignore: Exception) {
                }
            }

            // If no checker can resolve the process name, treat it as the main process.
            return true
        }

        /**
         * Returns whether this is the main process, caching the first check.
         */
        @Synchronized
        fun checkMainProcess(context: Context): Boolean {
            when (processCheckState.get()) {
                // Only the first call runs the check; later calls reuse the cached state.
                0 -> { processCheckState.set(if (isMainProcess(context)) 1 else -1) }
            }
            return processCheckState.get() == 1
        }
    }

    /**
     * Final so subclasses cannot bypass the process check; onAppCreate is their hook.
     */
    final override fun onCreate() {
        super.onCreate()

        // Initialize modules and the app only in the main process.
        if (checkMainProcess(this)) {
            AppInitializer.initialize(this)
            // onAppCreate runs after AppInitializer, so subclasses can use every initialized
            // module.
            onAppCreate()
        }
    }

    abstract fun onAppCreate()

}
