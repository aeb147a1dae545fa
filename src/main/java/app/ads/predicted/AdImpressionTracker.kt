/*
 * Keeps the state of one ad attempt sequence (an impression id with an attempt counter, the
 * current custom floor and the ad unit) and writes it into analytics events. Each updateFloor call
 * recomputes the floor, records the ad unit and increments the attempt count on the current
 * impression id. resetImpressionId swaps in a fresh id, so later increments land on that new id.
 * onEvent copies all three into the event builder.
 */
package app.ads.predicted

import bid.BidResult
import com.lorrafen.analytics.event.AnalyticsEvent
import floor.CustomFloorData
import floor.CustomFloorImpl
import impression.CountedImpressionId
import logging.Logger2 as Logger

internal class AdImpressionTracker(
    private val log: Logger,
    private val tag: String,
    private val floorConfig: CustomFloorImpl?,
) : ImpressionTracker {

    override var adUnitId: String? = null
        private set

    override var impressionId = CountedImpressionId()
        private set

    private var floor = CustomFloorData.DEFAULT

    /** As a banner cycle's request: its impression id, the floor of its attempts, a new id, a new attempt. */
    val info: CountedImpressionId get() = impressionId
    val attemptInfo: CustomFloorData get() = floor
    fun renew() = resetImpressionId()
    fun start(adUnitId: String?) = updateFloor(adUnitId)

    /**
     * Falls back to DEFAULT when there is no config or it is disabled. When it is enabled, the
     * floor value stays null until nextFloorCpm holds a CPM.
     */
    fun updateFloor(adUnitId: String?) {
        val newFloor = floorConfig?.let {
            if (it.config.isEnabled) {
                CustomFloorData(
                    value = it.nextFloorCpm.get()?.let { cpm ->
                        BidResult(cpm)
                    },
                    isEnabled = true,
                    isMultiAdUnitEnabled = floorConfig.verbose
                )
            } else {
                CustomFloorData.DEFAULT
            }
        } ?: CustomFloorData.DEFAULT

        // Logged before the assignment, so the message shows both the old and the new floor.
        log.logInfo { "$tag Update custom floor: $floor -> $newFloor" }

        floor = newFloor
        this.adUnitId = adUnitId
        impressionId.attemptsCount++
    }

    fun resetImpressionId() {
        val newImpressionId = CountedImpressionId()
        log.logInfo { "$tag Update ImpressionId: $impressionId -> $newImpressionId" }
        impressionId = newImpressionId
    }

    override fun onEvent(builder: AnalyticsEvent.Builder) {
        impressionId.onEvent(builder)
        floor.onEvent(builder)
        // The ad unit is added only once updateFloor has set it to a non-null value.
        adUnitId?.let { adunit ->
            builder.put(adunit, "adunit")
        }
    }

}
