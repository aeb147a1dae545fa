/*
 * Exposes an impression's nullable mediation id and its placement info.
 */
package ads.impression

import impression.AdPlacementInfo

/** A mediated impression's mediation id and waterfall placement. */
interface MediationInfo {
    val medId: String?
    val mType: AdPlacementInfo
}
