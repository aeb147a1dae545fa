/*
 * Sends anonymous "agate_st" analytics events that describe an issue, an action and the device.
 * Sending is off until setSendingAllowed(true). The identifier is filled in asynchronously from
 * the ad config manager's flow, so events sent before the flow first emits carry no "euid" field.
 */
package quatelin

import analytics2.AnalyticsApi
import app.agate.AgateAction
import app.deviceinfo.DeviceInfo
import app.scope2.AppScopes
import com.lorrafen.analytics.event.AnalyticsEvent.AnalyticsEventBuilder
import logging.ConsentLog
import identification.AdConfigManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AnonLoggerImpl(
    private val analytics: AnalyticsApi,
    adConfigManager: AdConfigManager,
    private val info: DeviceInfo,
) {

    /**
     * Written by the coroutine started in init and read by logEvent; it holds the latest emitted
     * value and stays null until the first emission.
     */
    private var euid: String? = null
    /**
     * Starts false, so every logEvent call is dropped until consent is set.
     */
    private val allow = AtomicBoolean(false)

    init {
        adConfigManager.adIdentifier
            .euidFlow()
            .onEach { this.euid = it }
            .launchIn(AppScopes.primaryScope)
    }

    /**
     * Returns without building anything when sending is not allowed, so a call made before consent
     * is lost, not queued.
     */
    fun logEvent(issue: IssueCode, action: AgateAction, isAdScreenPrimary: Boolean) {
        if (!allow.get()) {
            return
        }

        val eventBuilder = AnalyticsEventBuilder("agate_st", isAdScreenPrimary, isAdScreenPrimary)

        // Each add takes the value first and the field name second.
        eventBuilder.add(issue.code, "issue")

        eventBuilder.add(info.sdkVersionWithStream, "ads_module")
        eventBuilder.add(info.userAgent, "app_version")
        // Joins userAgent and networkType with a dot; with "1.2" and "wifi" the field is
        // "1.2.wifi".
        eventBuilder.add("${info.userAgent}.${info.networkType}", "app_version_raw")
        eventBuilder.add("android", "os_name")
        eventBuilder.add(info.osVersion, "os_version")
        eventBuilder.add(info.brand, "device_brand")
        eventBuilder.add(info.model, "device_model")
        eventBuilder.addValue(action.code, "action_code")
        // The field is left out entirely, not sent empty, while no identifier has arrived.
        euid?.let {
            eventBuilder.add(it, "euid")
        }
        val event = eventBuilder.build()
        analytics.sendEvent(event)
    }

    /**
     * Logs each change, then takes effect for the next logEvent call.
     */
    fun setSendingAllowed(value: Boolean) {
        ConsentLog.config { "Setting anon analytics sending allowed: $value" }
        allow.set(value)
    }
}
