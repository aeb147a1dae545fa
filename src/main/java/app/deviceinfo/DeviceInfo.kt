/*
 * Gathers device, app and ad-identification attributes for one context. Build fields, locale,
 * package, display density and time-zone offset are read once at construction, while resolution
 * and app version are read lazily on first access. The init block fills the mutable ad fields
 * asynchronously on the IO scope, so right after construction they still hold null or false, and
 * later stream emissions overwrite them.
 */
package app.deviceinfo

import android.content.Context
import android.util.DisplayMetrics
import app.extensions.getVersionName
import app.extensions.screenSize
import app.flow2.AppScopes
import app.session.SessionTracker
import firebase.FirebaseWrapper
import identification.AdConfigManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import lifecycle.AppLifecycle
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfo(
    private val context: Context
) {
    private val sessionTracker: SessionTracker = AppLifecycle.getInstance().getSessionInfo()

    val appName: String = context.getString(R.string.app_name)

    val device: String = android.os.Build.DEVICE
    val brand: String = android.os.Build.BRAND

    val manufacturer: String = android.os.Build.MANUFACTURER
    val model: String = android.os.Build.MODEL
    val platform: String = "android"
    val osVersion: String = android.os.Build.VERSION.RELEASE
    val locale: Locale = Locale.getDefault()
    val packageName: String = context.packageName

    /** The screen resolution, e.g. "1080x2400". */
    val hardwareId: String by lazy { formatResolution(context.screenSize) }

    val appVersion: String by lazy { context.getVersionName() }

    val appId: String = context.packageName

    var advertisingId: String? = null

    var firebaseInstanceId: String? = null

    var adjustId: String? = null

    var adTrackingAllowed: Boolean = false

    var limitAdTracking: Boolean = false

    /**
     * Matches only the seven exact constants listed, so a device reporting, say, 420 dpi gets
     * "unknown" rather than the nearest bucket.
     */
    val densityBucket: String = when (context.resources.displayMetrics.densityDpi) {
        DisplayMetrics.DENSITY_LOW -> "LDPI"
        DisplayMetrics.DENSITY_HIGH -> "HDPI"
        DisplayMetrics.DENSITY_TV -> "TV"
        DisplayMetrics.DENSITY_MEDIUM -> "MDPI"
        DisplayMetrics.DENSITY_XHIGH -> "XHDPI"
        DisplayMetrics.DENSITY_XXHIGH -> "XXHDPI"
        DisplayMetrics.DENSITY_XXXHIGH -> "XXXHDPI"
        else -> "unknown"
    }

    val densityDpi: String = context.resources.displayMetrics.densityDpi.toString()

    /**
     * rawOffset is in milliseconds and ignores daylight saving, so 19800000 ms gives 5.5, and a
     * zone west of UTC gives a negative value.
     */
    val timeZoneOffsetHours: Float = TimeZone.getDefault().rawOffset / 3600000f

    init {
        val identification = AdConfigManager.getInstance()

        AppScopes.ioScope.launch {
            // Each lookup is wrapped separately, so a failing advertising-id call still lets the
            // tracking flag load; on failure the field keeps its default.
            runCatching { identification.state() }.onSuccess { advertisingId = it }
            runCatching { identification.loadAdInfo().isLimitAdTrackingEnabled }
                .onSuccess { limitAdTracking = it }
        }

        // The catch sees only exceptions raised while getting the flow and starting collection;
        // errors thrown during collection stay inside the launched coroutine.
        try {
            identification.retryFlow
                .onEach { firebaseInstanceId = it }
                .launchIn(AppScopes.ioScope)
        } catch (e: Exception) {
            FirebaseWrapper.recordException(RuntimeException("AAM-4412: firebaseInstanceId", e))
        }

        try {
            identification.adIdFlow
                .onEach { adjustId = it }
                .launchIn(AppScopes.ioScope)
        } catch (e: Exception) {
            FirebaseWrapper.recordException(RuntimeException("AAM-4412: adjustId", e))
        }

        // The Rx source is converted to a flow so that adTrackingAllowed follows each emitted
        // value.
        identification.analyticsEnabled.asFlow()
            .onEach { adTrackingAllowed = it }
            .launchIn(AppScopes.ioScope)
    }

    val sdkVersion: String = "5.29.0"

    val sdkFullVersion: String = "5.29.0-streamA"

    val stream: String = "streamA"

    companion object {
        /**
         * Joins width and height with an x, so a 1080 by 2400 point gives "1080x2400"; a null
         * point gives "unknown".
         */
        @JvmStatic
        fun formatResolution(point: android.graphics.Point?): String =
            point?.let { "${it.x}x${it.y}" } ?: "unknown"
    }
}
