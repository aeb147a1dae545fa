/*
 * Records one ad provider's load attempt: its price, start and end times, success flag and issue
 * text, plus optional floor, placement and mediation details. Builder carries the same fields as
 * mutable defaults keyed by the provider.
 */
package ads.data

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import floor.CustomFloorData
import impression.AdPlacementInfo

internal data class AdProviderData(
    val adProvider: AdProvider,
    val adNetwork: AdNetwork,
    val cpm: Double,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val isSuccess: Boolean,
    val issue: String?,
    val reused: Int?,
    val customFloor: CustomFloorData?,
    val networkPlacement: String?,
    val mType: AdPlacementInfo?,
    val medId: String?,
    val adSource: String?,
    val adUnit: String?
) {

    /**
     * Returns medId, which is null when no mediation id was recorded.
     */
    fun getMediationId(): String? {
        return medId
    }

    fun getNetwork(): AdPlacementInfo? {
        return mType
    }

    class Builder(
        val adProvider: AdProvider
    ) {
        var cpm: Double = 0.0
        var startTimestamp: Long = 0L
        var endTimestamp: Long = 0L
        var isSuccess: Boolean = false
        var issue: String? = null
        var reused: Int? = null
        /**
         * Defaults to AdNetwork.Unknown because the matching data class field is non-nullable.
         */
        var adNetwork: AdNetwork = AdNetwork.Unknown
        var customFloor: CustomFloorData? = null
        var networkPlacement: String? = null
        var mType: AdPlacementInfo? = null
        var medId: String? = null
        var adSource: String? = null
        var adUnit: String? = null
    }

}
