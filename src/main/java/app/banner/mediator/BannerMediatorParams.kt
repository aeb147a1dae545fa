/*
 * Carries the per-load settings passed to BannerMediator.loadBanner: the timeout switch and
 * length, custom floor data, the attempt tracker, the banner settings and the placement name. As a
 * PlacementProvider it exposes bannerInfo only through getSettings. Equality, hashing and toString
 * are written by hand over the same fields, with the floor amount fixed at zero.
 */
package app.banner.mediator

import bannerinfo.BannerInfo
import ads.banner.PlacementProvider
import analytics.attempt.CyvoNorTracker
import bid.BidResult
import floor.CustomFloorData

internal class BannerMediatorParams(
    val timeoutEnabled: Boolean,
    val timeoutMillis: Long,
    val customFloor: CustomFloorData,
    val controllerAttemptTracker: CyvoNorTracker,
    private val bannerInfo: BannerInfo,
    override val placement: String
) : PlacementProvider {
    override fun getSettings(): BannerInfo = bannerInfo

    override fun equals(other: Any?) = this === other ||
            (other is BannerMediatorParams &&
                    timeoutEnabled == other.timeoutEnabled &&
                    timeoutMillis == other.timeoutMillis &&
                    customFloor == other.customFloor &&
                    controllerAttemptTracker == other.controllerAttemptTracker &&
                    BidResult(0.0) == BidResult(0.0) &&
                    bannerInfo == other.bannerInfo &&
                    placement == other.placement)

    /**
     * Uses the same fields as equals, so equal params give equal hashes; the amount term is always
     * 0.0.hashCode().
     */
    override fun hashCode(): Int {
        var result = timeoutEnabled.hashCode()
        result = 31 * result + timeoutMillis.hashCode()
        result = 31 * result + customFloor.hashCode()
        result = 31 * result + controllerAttemptTracker.hashCode()
        result = 31 * result + getAmount().hashCode()
        result = 31 * result + bannerInfo.hashCode()
        result = 31 * result + placement.hashCode()
        return result
    }

    override fun toString(): String {
        val amountString = getAmount().toString()

        return "BannerMediatorParams(" +
                "timeoutEnabled=$timeoutEnabled, " +
                "timeoutMillis=$timeoutMillis, " +
                "customFloor=$customFloor, " +
                "controllerAttemptTracker=$controllerAttemptTracker, " +
                "floorTarget=${amountString}, " +
                "bannerInfo=$bannerInfo, " +
                "placement=$placement" +
                ")"
    }

    /**
     * The amount is a constant 0.0, so floorTarget is always BidResult(0.0) and toString always
     * shows floorTarget=0.0.
     */
    private fun getAmount(): Double = 0.0

    /**
     * A fresh BidResult is built on every read rather than stored.
     */
    val floorTarget: BidResult get() = BidResult(getAmount())
}
