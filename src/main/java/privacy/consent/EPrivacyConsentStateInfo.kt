/*
 * Wraps an AnalyticsListStateInfo with value semantics: two instances are equal, and hash alike,
 * exactly when their wrapped states are equal, as a data class with that single property would be.
 */
package privacy.consent

import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo

internal class EPrivacyConsentStateInfo(val analyticsListStateInfo: AnalyticsListStateInfo) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EPrivacyConsentStateInfo) return false

        if (analyticsListStateInfo != other.analyticsListStateInfo) return false

        return true
    }

    override fun hashCode(): Int {
        return analyticsListStateInfo.hashCode()
    }

    override fun toString(): String {
        return "EPrivacyConsentStateInfo(analyticsListStateInfo=$analyticsListStateInfo)"
    }
}
