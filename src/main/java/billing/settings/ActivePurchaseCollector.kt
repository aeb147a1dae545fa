/*
 * Re-emits each purchase set downstream as a list with archived entries removed, keeping the set's
 * iteration order.
 */
package billing.settings

import billing.entity.PurchaseInfo
import kotlinx.coroutines.flow.FlowCollector

internal class ActivePurchaseCollector(
        private val upstream: FlowCollector<List<PurchaseInfo>>
) : FlowCollector<Set<PurchaseInfo>> {

    override suspend fun emit(value: Set<PurchaseInfo>) =
            upstream.emit(value.filterNot { it.isArchived })
}
