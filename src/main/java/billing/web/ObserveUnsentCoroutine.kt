/*
 * Drives reporting of unsent purchases. run suspends until AdConfigManager has the required ids,
 * then collects the settings' history-change stream through a chain of wrapping flows and hands
 * each list to ReportEmitter. ReportEmitter posts the list with a new ReportRequest and marks
 * those purchases as sent only after a successful response. A failed send is only logged.
 */
package billing.web

import app.flow2.AppDispatchers
import app.deviceinfo.PurchaseInfo
import billing.settings.ActivePurchaseFlow
import billing.settings.ListFilterFlow
import billing.settings.SetFilterFlow
import billing.log.BillingLog.logger
import identification.AdConfigManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn

/**
 * Waits for the required ids, then reports unsent purchases while the network is available.
 */
internal class ObserveUnsentCoroutine(val webRequestManager: BillingRequestManager) {
    suspend fun run(scope: CoroutineScope) {
        logger.apply { if (isEnabled) d("Call reportApi") }

        // Waits until the required ids are available
        val adConfigManager = AdConfigManager.getInstance()
        // coroutineScope makes run wait for awaitRequiredIds to return before any flow is built,
        // so nothing is sent before the ids exist.
        coroutineScope { adConfigManager.awaitRequiredIds() }

        logger.apply { if (isEnabled) d("Required IDs found") }

        // Each flowOn applies to the steps above it, so the wrapper chain runs on the IO
        // dispatcher and the network check runs on the main dispatcher. A list emitted while no
        // network is available is dropped and not retried. An upstream error ends collection and
        // is only logged.
        SetFilterFlow(ActivePurchaseFlow(ListFilterFlow(webRequestManager.saver.onHistoryChanged, 0), 0), 0)
            .flowOn(AppDispatchers.ioDispatcher)
            .filter { webRequestManager.connectionManager.isNetworkAvailable() }
            .flowOn(AppDispatchers.mainDispatcher)
            .catch {
                logger.apply { if (isEnabled) d("ReportApi onComplete") }
            }.collect(ReportEmitter(scope, webRequestManager))
    }
}

/**
 * Sends each emitted list of purchases and marks them as sent on success.
 */
internal class ReportEmitter(
    val scope: CoroutineScope,
    val webRequestManager: BillingRequestManager
) : FlowCollector<List<PurchaseInfo>> {

    override suspend fun emit(value: List<PurchaseInfo>) {
        logger.apply { if (isEnabled) d("ReportApi. Sending $value") }
        runCatching {
            ReportRequest(
                webRequestManager.client,
                webRequestManager.validatorUrl,
                webRequestManager.purchaseInfoSerializer,
                webRequestManager.deviceInfoSerializer
            ).sendPurchases(value)
        }.onSuccess {
            logger.apply { if (isEnabled) d("ReportApi. Sending complete. Saving") }
            webRequestManager.saver.markAsSent(value)
        }.onFailure { error ->
            logger.apply { if (isEnabled) e("ReportApi. Sending failed: ${error.message}") }
        }
    }
}
