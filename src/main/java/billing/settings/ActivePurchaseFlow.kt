/*
 * Turns a flow of purchase sets into lists of non-archived purchases by collecting upstream
 * through an ActivePurchaseCollector around each downstream collector.
 */
package billing.settings

import billing.entity.PurchaseInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ActivePurchaseFlow(
        private val upstream: Flow<Set<PurchaseInfo>>
) : Flow<List<PurchaseInfo>> {

    override suspend fun collect(collector: FlowCollector<List<PurchaseInfo>>) =
            upstream.collect(ActivePurchaseCollector(collector))
}
