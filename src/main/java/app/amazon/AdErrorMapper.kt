/*
 * Maps an Amazon SDK AdError code onto a PartnerItem category: both network failures and timeouts
 * become NETWORK_ERROR, and any code not listed becomes UNKNOWN_SDK_ERROR.
 */
package app.amazon

import com.amazon.device.ads.AdError
import bidding.PartnerItem

internal fun AdError.toSdkError(): PartnerItem = when (code) {
    AdError.ErrorCode.NETWORK_ERROR -> PartnerItem.NETWORK_ERROR
    AdError.ErrorCode.NETWORK_TIMEOUT -> PartnerItem.NETWORK_ERROR
    AdError.ErrorCode.NO_FILL -> PartnerItem.NO_FILL
    AdError.ErrorCode.REQUEST_ERROR -> PartnerItem.INVALID_REQUEST
    else -> PartnerItem.UNKNOWN_SDK_ERROR
}
