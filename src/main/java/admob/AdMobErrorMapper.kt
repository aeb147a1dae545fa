/*
 * Turns the numeric code of an AdMob load failure into the shared partner error set, so callers
 * handle failures without AdMob constants.
 */
package admob

import aderrors.PartnerItem

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

/**
 * Maps an AdMob load error to the internal error type.
 */
internal object AdMobErrorMapper {

    fun toAdError(error: LoadAdError): PartnerItem {
        return when (error.code) {
            AdRequest.ERROR_CODE_INTERNAL_ERROR -> PartnerItem.INTERNAL_ERROR
            AdRequest.ERROR_CODE_INVALID_REQUEST -> PartnerItem.INVALID_REQUEST
            AdRequest.ERROR_CODE_NETWORK_ERROR -> PartnerItem.NETWORK_ERROR
            // Raw code 9 shares the no-fill outcome; any code not listed here becomes an unknown
            // SDK error.
            AdRequest.ERROR_CODE_NO_FILL,
            9 -> PartnerItem.NO_FILL

            else -> PartnerItem.UNKNOWN_SDK_ERROR
        }
    }

}
