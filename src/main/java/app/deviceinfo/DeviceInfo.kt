package app.deviceinfo

import android.content.Context
import android.util.DisplayMetrics
import androidx.compose.foundation.text.contextmenu.internal.g0_2
import androidx.compose.foundation.text.contextmenu.internal.h0_2
import androidx.compose.material.r8_2
import app.flow2.AppScopes
import app.session.SessionTracker
import core.SdkCore
import fairfax.ConnectionTypeSupplier
import firebase.FirebaseWrapper
import identification.AdConfigManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import privacy.settings.ValueSupplier
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfo(
    private val context: Context
) {
    /**
     * Resolved eagerly from the core singleton, so the core must be set up before this class is
     * built.
     */
    private val sessionTracker: SessionTracker = SdkCore.instance.get().sessionTracker()

    val appName: String = context.getString(R.string.app_name)

    val device: String = android.os.Build.DEVICE
    val brand: String = android.os.Build.BRAND

    val manufacturer: String = android.os.Build.MANUFACTURER
    val model: String = android.os.Build.MODEL
    val platform: String = "android"
    val osVersion: String = android.os.Build.VERSION.RELEASE
    val locale: Locale = Locale.getDefault()
    val packageName: String = context.packageName

    val hardwareId: String by lazy(ValueSupplier(this, 1))

    private val _lazyDeviceInfoSupplier: Lazy<String> = lazy(r8_2(this, 2))

    val appVersion: String by lazy(g0_2(this, 2))

    val appId: String = context.packageName

    private val _lazyDeviceInfoProcessor: Lazy<String> = lazy(h0_2(this, 2))

    private val _lazyDeviceInfoSelector: Lazy<String> = lazy(ConnectionTypeSupplier(this, 1))

    var advertisingId: String? = null

    var firebaseInstanceId: String? = null

    var adjustId: String? = null

    var adTrackingAllowed: Boolean = false

    var limitAdTracking: Boolean = false

    /**
     * Only the exact bucket constants map to a name; in-between densities such as 420 dpi give
     * "unknown".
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
     * Raw offset ignores daylight saving; milliseconds over 3,600,000, so 19,800,000 ms gives 5.5.
     */
    val timeZoneOffsetHours: Float = TimeZone.getDefault().rawOffset / 3600000f

    init {
        val identification = AdConfigManager.instance.get()

        // Ids are fetched off the main thread; until this finishes, advertisingId stays null and
        // limitAdTracking false, and a failing call leaves its field unchanged.
        AppScopes.ioScope.launch {
            runCatching { identification.adIdAction() }.onSuccess { advertisingId = it }
            runCatching { identification.adInfoAction().isLimitAdTrackingEnabled }
                .onSuccess { limitAdTracking = it }
        }

        // Failure to subscribe is reported rather than thrown, so the constructor still completes.
        try {
            identification.firebaseInstanceIdFlow
                .onEach { firebaseInstanceId = it }
                .launchIn(AppScopes.ioScope)
        } catch (e: Exception) {
            FirebaseWrapper.recordException(RuntimeException("AAM-4412: firebaseInstanceId", e))
        }

        try {
            identification.adjustIdFlow
                .onEach { adjustId = it }
                .launchIn(AppScopes.ioScope)
        } catch (e: Exception) {
            FirebaseWrapper.recordException(RuntimeException("AAM-4412: adjustId", e))
        }

        // Not guarded like the flows above, so an exception here escapes the constructor.
        identification.adTrackingFlow
            .onEach { adTrackingAllowed = it }
            .launchIn(AppScopes.ioScope)
    }

    val sdkVersion: String = "5.29.0"

    val sdkFullVersion: String = "5.29.0-streamA"

    val stream: String = "streamA"

    companion object {
        @JvmStatic
        fun formatResolution(point: android.graphics.Point?): String =
            point?.let { "${it.x}x${it.y}" } ?: "unknown"
    }
}
