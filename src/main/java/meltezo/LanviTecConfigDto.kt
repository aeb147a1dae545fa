/*
 * Models the top-level config JSON: three placement sections plus two integer thresholds, all
 * nullable so absent keys stay null. equals, hashCode and toString each cover all five fields,
 * giving value semantics in place of identity.
 */
package meltezo

import com.google.gson.annotations.SerializedName

internal class LanviTecConfigDto() {

    @SerializedName("main")
    var mainConfig: PlacementConfigDto? = null
        private set

    @SerializedName("rewarded")
    var rewardedConfig: PlacementConfigDto? = null
        private set

    @SerializedName("interstitial")
    var interstitialConfig: PlacementConfigDto? = null
        private set

    @SerializedName("cache_error_analytics_threshold")
    var cacheErrorAnalyticsThreshold: Int? = null
        private set

    @SerializedName("cache_error_skip_threshold")
    var cacheErrorSkipThreshold: Int? = null
        private set

    /**
     * Nested placements compare through PlacementConfigDto.equals, so equality goes down the tree
     * except at campaign entries, which compare by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanviTecConfigDto) return false

        if (mainConfig != other.mainConfig) return false
        if (rewardedConfig != other.rewardedConfig) return false
        if (interstitialConfig != other.interstitialConfig) return false
        if (cacheErrorAnalyticsThreshold != other.cacheErrorAnalyticsThreshold) return false
        if (cacheErrorSkipThreshold != other.cacheErrorSkipThreshold) return false

        return true
    }

    /**
     * A 31-multiplier fold over the same five fields equals uses, with 0 for null, so equal
     * objects get equal hashes. For example, all null gives 0; only cacheErrorSkipThreshold=2
     * gives 2; only cacheErrorAnalyticsThreshold=2 gives 31*2 = 62.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (mainConfig?.hashCode() ?: 0)
        result = 31 * result + (rewardedConfig?.hashCode() ?: 0)
        result = 31 * result + (interstitialConfig?.hashCode() ?: 0)
        result = 31 * result + (cacheErrorAnalyticsThreshold?.hashCode() ?: 0)
        result = 31 * result + (cacheErrorSkipThreshold?.hashCode() ?: 0)
        return result
    }

    /**
     * Nested placements print through their own toString, so the output shows the whole tree.
     */
    override fun toString(): String {
        return "LanviTecConfigDto(" +
                "mainConfig=$mainConfig, " +
                "rewardedConfig=$rewardedConfig, " +
                "interstitialConfig=$interstitialConfig, " +
                "cacheErrorAnalyticsThreshold=$cacheErrorAnalyticsThreshold, " +
                "cacheErrorSkipThreshold=$cacheErrorSkipThreshold)"
    }

}
