/*
 * Function object that dispatches one argument by index to one of two targets.
 */
package app.flow

import pj.PartnersViewModel

class ConverterAdapter(private val target: Any, private val funIndex: Int)
    : (Any?)->Any
{
    override operator fun invoke(value: Any?): Any
    {
        // Index 0 builds first-revenue data; any other index handles a link click; a mismatched
        // target or argument type throws ClassCastException.
        return when (funIndex) {
            // (List<Double>) -> MetricData<List<BidResult>>
            0 -> (target as BaseRevenueFirstMetric).buildSessionRevenue(value as List<Double>)
            // link click
            else -> (target as PartnersViewModel).onLinkClicked(value as String)
        }
    }
}
