/*
 * Models one placement section: an enabled flag stored as an integer and its campaign list, with
 * value-based equals, hashCode and toString over both.
 */
package meltezo

import com.google.gson.annotations.SerializedName

internal class PlacementConfigDto() {

    /**
     * Kotlin code cannot reassign this val, so any non-null value must come from reflection, as
     * Gson uses.
     */
    @SerializedName("enabled")
    val enabled: Int? = null

    @SerializedName("campaigns")
    var campaigns: List<CampaignDto>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementConfigDto) return false

        if (enabled != other.enabled) return false
        if (campaigns != other.campaigns) return false

        return true
    }

    /**
     * Example: enabled=1 and campaigns null gives 31*0+1 = 1, then 31*1+0 = 31.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (campaigns?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlacementConfigDto(" +
                "enabled=$enabled, " +
                "campaigns=$campaigns" +
                ")"
    }
}
