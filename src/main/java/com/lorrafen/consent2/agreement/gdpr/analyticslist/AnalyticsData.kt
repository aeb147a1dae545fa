/*
 * Describes each analytics service on the GDPR consent screen: the service it stands for, string
 * resources for its title and description, the consent purposes it needs, the purposes it claims
 * under legitimate interest, a privacy policy link and a sort position. The companion builds one
 * list of all entries ordered by that position. The three external services share
 * analyticsPurposes and have no legitimate-interest purposes. ETS alone uses etsPurposes for both
 * sets and has no policy link.
 */
package com.lorrafen.consent2.agreement.gdpr.analyticslist

import analytics.AnalyticsService

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.unity3d.player.R

import purposes.ConsentPurposes

/** Info about usage of the analytics in supported apps. */
@Keep
enum class AnalyticsData(
    val analytics: AnalyticsService,
    @StringRes val titleResId: Int,
    @StringRes val descriptionResId: Int,
    val purposes: Set<Int>,
    val legIntPurposes: Set<Int>,
    val privacyPolicyUrl: String?,
    private val order: Int
) {
    /**
     * Like FIREBASE and FACEBOOK, its legIntPurposes set is empty, so it lists consent purposes
     * only.
     */
    ADJUST(
        analytics = AnalyticsService.ADJUST,
        titleResId = R.string.eb_consent_ads_privacy_adjust,
        descriptionResId = R.string.eb_consent_ads_privacy_adjust_dsc,
        purposes = ConsentPurposes.analyticsPurposes,
        legIntPurposes = emptySet(),
        privacyPolicyUrl = "https://www.adjust.com/terms/privacy-policy/",
        order = 0
    ),
    FIREBASE(
        analytics = AnalyticsService.FIREBASE,
        titleResId = R.string.eb_consent_ads_privacy_firebase,
        descriptionResId = R.string.eb_consent_ads_privacy_firebase_dsc,
        purposes = ConsentPurposes.analyticsPurposes,
        legIntPurposes = emptySet(),
        privacyPolicyUrl = "https://policies.google.com/privacy",
        order = 1
    ),
    FACEBOOK(
        analytics = AnalyticsService.FACEBOOK,
        titleResId = R.string.eb_consent_ads_privacy_facebook,
        descriptionResId = R.string.eb_consent_ads_privacy_facebook_dsc,
        purposes = ConsentPurposes.analyticsPurposes,
        legIntPurposes = emptySet(),
        privacyPolicyUrl = "https://www.facebook.com/privacy/policy/?entry_point=data_policy_redirect&entry=0",
        order = 2
    ),

    /** Special case for internal analytics. */
    ETS(
        analytics = AnalyticsService.ETS,
        titleResId = R.string.eb_consent_ads_privacy_lorrafen,
        descriptionResId = R.string.eb_consent_ads_privacy_lorrafen_dsc,
        purposes = ConsentPurposes.etsPurposes,
        legIntPurposes = ConsentPurposes.etsPurposes,
        privacyPolicyUrl = null,
        order = 3
    );

    /** Its id in the AGAP partner list; none of these services is mapped to one. */
    val agapId: Int? get() = null

    /** Whether the partners screen lists it; every service is listed. */
    val isVisible: Boolean get() = true

    public companion object {
        @Keep
        public const val VERSION: Int = 0

        @JvmField
        public val analyticsList: List<AnalyticsData> =
            AnalyticsData.values().toList()
                .sortedWith(Comparator { a, b -> compareValues(a.order, b.order) })
    }
}
