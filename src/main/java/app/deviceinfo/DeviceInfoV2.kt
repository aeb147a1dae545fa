/*
 * Holds the same device and app attributes as DeviceInfo, but receives its ad-info source through
 * the constructor. Static fields are captured at construction and resolution is computed lazily.
 * The ad fields start as null or false and are filled by coroutines that init launches on the IO
 * scope.
 */
package app.deviceinfo

import android.content.Context
import app.extensions.screenSize
import app.flow2.AppScopes
import app.session.SessionTracker
import identification.AdInfoSource
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import lifecycle.session.SessionHolder
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfoV2(
    private val context: Context,
    private val identification: AdInfoSource,
    private val sessionTracker: SessionTracker,
    private val newSessionTracker: SessionHolder
) {

    val appName: String = context.getString(R.string.app_name)

    val device: String = android.os.Build.DEVICE
    val brand: String = android.os.Build.BRAND

    val manufacturer: String = android.os.Build.MANUFACTURER
    val model: String = android.os.Build.MODEL
    val platform: String = "android"
    val osVersion: String = android.os.Build.VERSION.RELEASE
    val locale: Locale = Locale.getDefault()
    val packageName: String = context.packageName

    /** The screen resolution, e.g. "1080x2400", as [DeviceInfo.hardwareId]. */
    val hardwareId: String by lazy { DeviceInfo.formatResolution(context.screenSize) }

    /**
     * Starts with its flag set to true; callers can flip it atomically.
     */
    val attributionProvider = FlagHolder()

    var advertisingId: String? = null

    var firebaseInstanceId: String? = null

    var adjustId: String? = null

    var limitAdTracking: Boolean = false

    val densityDpi: String = context.resources.displayMetrics.densityDpi.toString()

    val timeZoneOffsetHours: Float = TimeZone.getDefault().rawOffset / 3600000f

    init {

        // The advertising id is fetched before the tracking status, in sequence on one coroutine;
        // either call failing leaves its field unchanged.
        AppScopes.ioScope.launch {
            runCatching { identification.state() }.onSuccess { advertisingId = it }
            runCatching { identification.status().isLimitAdTrackingEnabled }
                .onSuccess { limitAdTracking = it }
        }

        // Unlike in DeviceInfo, there is no try/catch here, so an exception while obtaining or
        // launching these flows propagates out of the constructor.
        identification.retryFlow
            .onEach { firebaseInstanceId = it }
            .launchIn(AppScopes.ioScope)

        identification.adIdFlow
            .onEach { adjustId = it }
            .launchIn(AppScopes.ioScope)
    }

    val sdkVersion: String = "5.29.0"

    val stream: String = "streamA"
}
