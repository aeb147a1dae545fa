/*
 * Models the outcome of a banner load as one of three LoadState cases: a success holding the ad,
 * its waterfall details and price; a recoverable error with optional waterfall details; and an
 * unrecoverable error with only a message. Each case defines its own equality, hashing and text
 * form.
 */
package app.banner.mediator

import ads.banner.AbstractBanner
import ads.banner.BannerAd
import bid.BidResult
import loadstate.LoadState
import waterfall.WaterfallInfo
import java.util.Locale

sealed interface BannerMediatorResult : LoadState<BannerAd> {
    class SuccessResult(
        override val ad: AbstractBanner,
        override val waterfallInfo: WaterfallInfo?,
        override val price: BidResult?
    ) : LoadState.Success<BannerAd>, BannerMediatorResult {

        override fun equals(other: Any?) =
            this === other || (other is SuccessResult
                    && ad == other.ad
                    && waterfallInfo == other.waterfallInfo
                    && price == other.price)

        override fun hashCode(): Int {
            // Example: ad hash 2, waterfallInfo hash 5, price 1.5 gives (2*31+5)*31 +
            // 1.5.hashCode(). Only price.price is hashed, while equals compares whole prices.
            var result = ad.hashCode() * 31
            result += waterfallInfo?.hashCode() ?: 0
            result = result * 31 + (price?.price?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // The network name is uppercased with Locale.ROOT so the text does not shift with the
            // device locale; a missing price prints as null.
            return "Success: ${ad.impressionData.network.networkName.uppercase(Locale.ROOT)}=${price?.price}"
        }
    }

    class ErrorResult @JvmOverloads constructor(
        override val error: String,
        override val waterfallInfo: WaterfallInfo? = null
    ) : LoadState.Error<BannerAd>, BannerMediatorResult {

        override fun equals(other: Any?) =
            this === other || (other is ErrorResult
                    && error == other.error
                    && waterfallInfo == other.waterfallInfo)

        override fun hashCode(): Int {
            // Example: an error hash of 7 with no waterfallInfo gives 7*31 + 0 = 217.
            var result = error.hashCode() * 31
            result += waterfallInfo?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Error(error=$error, waterfallInfo=$waterfallInfo)"
        }
    }

    class UnrecoverableErrorResult(
        override val error: String,
    ) : LoadState.Error<BannerAd>, BannerMediatorResult {

        /**
         * Always null: this case carries no waterfall details.
         */
        override val waterfallInfo: WaterfallInfo?
            get() = null

        override fun equals(other: Any?) =
            this === other || (other is UnrecoverableErrorResult
                    && error == other.error)

        /**
         * Hashes only error, matching equals, which compares only error.
         */
        override fun hashCode() = error.hashCode()

        override fun toString(): String {
            return "UnrecoverableError(error=$error)"
        }
    }
}
