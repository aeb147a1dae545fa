/*
 * Keeps the next floor CPM in nextFloorCpm, stepping it down the configured floor price list. Each
 * failed request advances to the next price. Past the end, it clears the floor, or holds at the
 * last price under NO_FILL_CYCLE. applyConfig restarts at the first price. It runs on a config
 * change, on each session start, and at the end of a load cycle with no floor left under DISABLED
 * or NO_FILL_CYCLE. While the config is disabled, the eligibility checks answer true and the other
 * steps do nothing.
 */
package floor

import app.mirevel.RetryTimeout
import app.mirevel.RetryTimeoutFactory
import app.config3.CustomFloorResetPolicy
import app.config3.FloorConfig
import app.scopes.AppScopes
import bid.BidResult
import java.util.logging.Level
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.session.SessionStateProvider
import logging.Logger2
import store.MutableFloorValue

internal class CustomFloorImpl(
    initialConfig: FloorConfig,
    sessionRelayTracker: SessionStateProvider,
    internal val nextFloorCpm: MutableFloorValue<Double?>,
    private val log: Logger2,
    retryTimeoutFactory: RetryTimeoutFactory,
    internal val verbose: Boolean
) {

    /**
     * The initial value does not trigger applyConfig, so nextFloorCpm keeps its existing value
     * until a config change, a session start or a load cycle end.
     */
    internal var config by ConfigChangeObserver(initialConfig, owner = this)
    /**
     * Created on first use with the delay of the config current at that moment. Later config
     * changes reset it but do not recreate it.
     */
    internal val reporter: RetryTimeout by lazy { retryTimeoutFactory.createRetryTimeout(config.delayTimeMillis) }

    init {
        // Each session start restores the floor to the first configured price and resets the retry
        // timeout.
        StartedFilterFlow(sessionRelayTracker.sessionStates)
            .onEach {
                applyConfig(config)
                reporter.reset()
            }
            .launchIn(AppScopes.appScope)
    }

    /**
     * With the floor enabled, DISABLED and NO_FILL accept only a missing bid. NO_FILL_CYCLE
     * accepts only a bid priced at the last configured floor. For example, with prices [3.0, 2.0,
     * 1.0], a 1.0 bid passes, while 2.0 and null fail.
     */
    internal fun isEligible(bid: BidResult?) = if (!config.isEnabled) {
        true
    } else {
        when (config.resetPolicy) {
            CustomFloorResetPolicy.DISABLED -> {
                bid == null
            }
            CustomFloorResetPolicy.NO_FILL -> {
                bid == null
            }
            CustomFloorResetPolicy.NO_FILL_CYCLE -> {
                val values = config.floorPrices
                val floor = values.indexOf(bid?.price)
                floor == (values.size - 1)
            }
        }
    }

    /**
     * While enabled, only NO_FILL_CYCLE can return true, and nextPolicy decides the answer.
     * NO_FILL always passes, NO_FILL_CYCLE passes only a bid at the last floor price, and DISABLED
     * never passes.
     */
    internal fun isEligibleForNext(bid: BidResult?): Boolean {
        if (!config.isEnabled) return true
        return when (config.resetPolicy) {
            CustomFloorResetPolicy.DISABLED -> {
                false
            }
            CustomFloorResetPolicy.NO_FILL -> {
                false
            }
            CustomFloorResetPolicy.NO_FILL_CYCLE -> {
                when (config.nextPolicy) {
                    CustomFloorResetPolicy.DISABLED -> {
                        false
                    }
                    CustomFloorResetPolicy.NO_FILL -> {
                        true
                    }
                    CustomFloorResetPolicy.NO_FILL_CYCLE -> {
                        val values = config.floorPrices
                        val floor = values.indexOf(bid?.price)
                        val lastFloor = floor == (values.size - 1)
                        lastFloor
                    }
                }
            }
        }
    }

    internal fun onLoadCycleEnded() {
        if (!config.isEnabled) return
        reporter.reset()
        when (config.resetPolicy) {
            CustomFloorResetPolicy.DISABLED, CustomFloorResetPolicy.NO_FILL_CYCLE -> {
                // Only an exhausted floor (null) restarts at the first price; a floor still in the
                // middle of the list is kept.
                if (nextFloorCpm.get() == null) {
                    applyConfig(config)
                    if (log.isLoggable) {
                        log.logger.log(Level.FINE, "[CustomFloor] load cycle ended with no fill, resetting next floor to $nextFloorCpm")
                    }
                }
            }
            CustomFloorResetPolicy.NO_FILL -> {
            }
        }
    }

    internal fun onRequestFailed() {
        if (!config.isEnabled) return

        val currentFloor = nextFloorCpm.get()
        val currentFloorPriceArray = config.floorPrices
        val currentFloorIndex = currentFloorPriceArray.indexOf(currentFloor)
        // The fallback applies when there is no current floor, the floor is not in the list, or it
        // is the last entry. For example, [3.0, 2.0, 1.0] moves 3.0 to 2.0. From 1.0 it goes to
        // null, or stays at 1.0 under NO_FILL_CYCLE.
        val nextFloorPrice: Double? = if (currentFloor == null || currentFloorIndex == -1 || currentFloorIndex + 1 >= currentFloorPriceArray.size) {
            when (config.resetPolicy) {
                CustomFloorResetPolicy.DISABLED -> null
                CustomFloorResetPolicy.NO_FILL -> null
                CustomFloorResetPolicy.NO_FILL_CYCLE -> currentFloorPriceArray.last()
            }
        } else {
            currentFloorPriceArray[currentFloorIndex + 1]
        }

        if (log.isLoggable) {
            // Logged before the set, so the message names the floor that failed.
            log.logger.log(Level.FINE, "[CustomFloor] mediator request for ${nextFloorCpm.get()} failed, next floor will be $nextFloorPrice")
        }
        nextFloorCpm.set(nextFloorPrice)
    }

    internal fun applyConfig(config2: FloorConfig) {
        if (!config2.isEnabled) return
        if (log.isLoggable) {
            log.logger.log(Level.FINE, "[CustomFloor] resetting floor value according to config $config2")
        }

        // The starting floor is the first configured price; first() throws on an empty list.
        val initialFloorPrice = config2.floorPrices.first()
        nextFloorCpm.set(initialFloorPrice)
    }
}
