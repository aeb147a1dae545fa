/*
 * Context helpers that read installer, package, version, metadata and locale information. Most of
 * them pick the platform call by SDK level and return null or "unknown" when the lookup fails. One
 * helper restarts the app.
 */
package app.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import com.lorrafen.cross.logic.puzzle.R
import kotlin.system.exitProcess

/**
 * Returns application installer name or `null` if undetermined.
 */
fun Context.getInstallerName(): String? {
        // runCatching turns any exception into null; below API 30 the deprecated installer lookup
        // is used.
        return kotlin.runCatching {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(packageName)
            } else {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            }
        }.getOrNull()
    }

fun Context.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
        // From API 33 the flags are wrapped in PackageInfoFlags, with the Int widened to Long.
        return if (Build.VERSION.SDK_INT < 33) {
            packageManager.getPackageInfo(packageName, flags)
        } else {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        }
    }

fun Context.getVersionCode(): String {
        return try {
            val packageInfo = getPackageInfoCompat(packageName, 0)
            // From API 28, longVersionCode combines the major and minor version codes; older
            // devices only have the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                packageInfo.longVersionCode.toString()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown"
        }
    }

fun Context.getVersionName(): String {
        return try {
            val packageInfo = getPackageInfoCompat(packageName, 0)
            // The version name can be null, in which case the result is "unknown".
            packageInfo.versionName ?: "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown"
        }

}

/**
 * Returns `true` if current running application was built
 * in debug mode and `false` otherwise.
 */
fun Context.isDebuggable(): Boolean {
        // Tests the FLAG_DEBUGGABLE bit of the application flags.
        return (this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

/**
 * The JVM name avoids a clash between this getter and the isDebuggable() function.
 */
@get:JvmName("debuggable")
val Context.isDebuggable: Boolean get() = isDebuggable()

fun Context.getMetaDataString(name: String?): String? {
        return try {
            val applicationInfo = if (Build.VERSION.SDK_INT < 33) {
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            } else {
                packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            }
            // If metaData is null, the exception is caught and the result is null; a missing key
            // also gives null.
            applicationInfo.metaData.getString(name)
        } catch (e: Exception) {
            null
        }
    }

fun Context.isTablet(): Boolean {
    // The result comes from a boolean resource, so it depends on which resource variant the
    // current configuration selects.
    return this.resources.getBoolean(R.bool.is_tablet)
}

/**
 * Returns tag that contains the configuration's language, region and optional script value.
 */
fun Context.getLocaleTag(): String {
        // Returns a comma-separated list of the language tags for all configured locales, in
        // priority order.
        return this.resources.configuration.locales.toLanguageTags()
    }

/**
 * Relaunches the application in a new task and terminates the current process.
 */
fun Context.restartApp() {
        val intent: Intent? = packageManager.getLaunchIntentForPackage(packageName)
        // If there is no launch intent, nothing is started, but the process is still terminated.
        if (intent != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        // The process is killed first; exitProcess covers the case where control returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

val Context.activityManager: android.app.ActivityManager
    get() = getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager
