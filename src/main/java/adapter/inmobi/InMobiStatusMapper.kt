/*
 * Translates an InMobi request status code into the shared BidError set used by the bidding code.
 */
package adapter.inmobi

import bidding.BidError
import com.inmobi.ads.InMobiAdRequestStatus

internal object InMobiStatusMapper {
    fun mapStatus(status: InMobiAdRequestStatus): BidError {
        // Any status code not listed below falls through to UNKNOWN_SDK_ERROR.
        return when (status.statusCode) {
            InMobiAdRequestStatus.StatusCode.NO_FILL -> BidError.NO_FILL
            // An unreachable network, a timeout and a server error all count as the same network
            // error.
            InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE,
            InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT,
            InMobiAdRequestStatus.StatusCode.SERVER_ERROR,
            -> BidError.NETWORK_ERROR
            InMobiAdRequestStatus.StatusCode.REQUEST_INVALID -> BidError.INVALID_REQUEST
            InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR -> BidError.INTERNAL_ERROR
            InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES -> BidError.NO_INITIALIZED
            // Configuration errors are reported the same way as invalid requests.
            InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR -> BidError.INVALID_REQUEST
            InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED,
            InMobiAdRequestStatus.StatusCode.FEATURE_DISABLED,
            -> BidError.DISABLED
            else -> BidError.UNKNOWN_SDK_ERROR
        }
    }
}
