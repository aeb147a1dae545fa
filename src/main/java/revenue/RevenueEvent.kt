/*
 * Adapts ad revenue data to the tracked revenue interface under a fixed event name.
 */
package revenue

import android.os.Bundle
import tracking.RevenueEvent as TrackedRevenue

/**
 * One ad's revenue as the analytics tracks it: its [type], the attribution [token] and callback
 * parameters, the amount in [currency], and the network, ad unit, placement and ad SDK it came from.
 */
data class RevenueEvent(
    override val type: TrackedRevenue.Type,
    val token: String,
    val callbackParams: Bundle,
    override val revenue: Double,
    override val currency: String,
    val networkName: String,
    val adUnitId: String?,
    val placement: String,
    val adFormat: String
) : TrackedRevenue {
    override val name: String get() = "ad_revenue"
    /**
     * The callback parameters are the event's data, so they go out with it.
     */
    override val data: Bundle get() = callbackParams
    /**
     * Stamped when the object is built, not when it is sent; being outside the constructor, it is
     * left out of equals, and copy() takes a new stamp.
     */
    override val timestamp: Long = System.currentTimeMillis()
    override val isSilent: Boolean get() = true
    override val isInternal: Boolean get() = false
}
