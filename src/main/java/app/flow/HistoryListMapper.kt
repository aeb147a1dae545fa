/*
 * Function object that forwards a stored record list to its owner's buildSessionRevenue.
 */
package app.flow

import app.metrics.MetricData

class HistoryListMapper(private val owner: BaseHistoryRevenueMetric) :
    (List<StoredRevenueRecord>) -> MetricData<List<RevenueHistoryRecord>>
{
    override fun invoke(listOfRecords: List<StoredRevenueRecord>): MetricData<List<RevenueHistoryRecord>>
            = owner.buildSessionRevenue(listOfRecords)
}
