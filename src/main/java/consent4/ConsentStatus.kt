/*
 * Contract for a consent result: its region, which regimes apply, and per-vendor consent keyed by
 * StateKey.
 */
package consent4

import analytics2.StateKey
import app.consent.ConsentRegion

interface ConsentStatus {
    fun getRegion(): ConsentRegion
    fun getVendorConsents(): Map<StateKey, Boolean>
    fun isCcpaApplicable(): Boolean
    fun isGdprApplicable(): Boolean
    fun isOptInApplicable(): Boolean
    fun isVendorAllowed(vendorId: StateKey): Boolean
}
