/*
 * Gathers what purchase reporting reads: an HTTP client created by the connection manager, the
 * device and purchase serializers, and the settings store exposed as saver, which ReportEmitter
 * uses to mark purchases as sent.
 */
package billing.web

import android.app.Application
import app.connection.BaseConnectionManager
import app.connection.ConnectionManager
import app.deviceinfo.DeviceInfo
import app.extensions.isDebuggable
import com.lorrafen.billing.web.PurchaseInfoSerializer
import com.lorrafen.web.utils.DeviceInfoSerializer
import consent4.ConsentManager
import identification.AdConfigManager
import billing.settings.BillingSettings

/**
 * Manager for module's network requests.
 */
internal class BillingRequestManager(
    application: Application,
    connectionManager: ConnectionManager,
    val saver: BillingSettings,
    adConfigManager: AdConfigManager,
    consentManager: ConsentManager
) : BaseConnectionManager(application, connectionManager) {

    val client = connectionManager.createClient()
    val deviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(application))
    val purchaseInfoSerializer = PurchaseInfoSerializer()
    /**
     * The URL is chosen once, at construction: a debuggable build posts to the test validator and
     * any other build posts to the production one.
     */
    val validatorUrl = when {
        application.isDebuggable() -> "https://test-store.example/validator"
        else -> "https://store.example/validator"
    }
}
