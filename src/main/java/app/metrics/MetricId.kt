/*
 * Identifies metrics by a string key. Fixed objects name the Inter, Rewarded and Banner metrics.
 * ProductMetric carries any other key together with its stored value type.
 */
package app.metrics

import app.storage.preference.MetricValueType as PreferenceType

sealed class MetricId(open val key: String) {
    data object InterRevenue : MetricId("int_revenue")
    /** показы */
    data object InterImpression : MetricId("int_imp")
    /** показов из кеша */
    data object InterCacheCount : MetricId("int_cache_count")
    /** последнего арров */
    data object InterLastArrRevenue : MetricId("int_last_arr_revenue")
    /** нофилы */
    data object InterNoFill : MetricId("int_nofill")
    /**
     * The first, cache and history revenue keys are separate metrics from int_revenue, each with
     * its own key.
     */
    data object InterFirstRevenue : MetricId("int_first_revenue")
    data object InterCacheRevenue : MetricId("int_cache_revenue")
    data object InterHistoryRevenue : MetricId("int_history_revenue")

    data object RewardedRevenue : MetricId("rew_revenue")
    data object RewardedImpression : MetricId("rew_imp")

    data object RewardedHistoryRevenue : MetricId("rew_history_revenue")

    data object BannerRevenue : MetricId("ban_revenue")
    data object BannerImpression : MetricId("ban_imp")

    data object BannerHistoryRevenue : MetricId("ban_history_revenue")

    /**
     * As a data class, its equality and hashing cover both key and type. Two product metrics with
     * the same key but different types are therefore not equal.
     */
    data class ProductMetric(override val key: String, val type: PreferenceType) : MetricId(key)
}
