/*
 * Read-only view of consent: region, CCPA and TCF strings, which regimes apply, and per-network
 * permission checks.
 */
package consent4

import app.consent.ConsentRegion

interface ConsentInfo {
    val ccpaString: String?
    val region: ConsentRegion
    val tcfString: String?
    val isCcpaApplicable: Boolean
    val isGdprApplicable: Boolean
    fun isNetworkAllowed(networkName: String): Boolean
    fun isNetworkAllowedByRegion(networkName: String): Boolean
    val isOptInAccepted: Boolean
    val isOptInApplicable: Boolean
}
