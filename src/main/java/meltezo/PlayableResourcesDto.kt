/*
 * Models three lists of cache URLs: common, landscape and portrait. The lists and their entries
 * may be null, and equals, hashCode and toString cover all three lists.
 */
package meltezo

import com.google.gson.annotations.SerializedName

internal class PlayableResourcesDto() {

    /**
     * Both the list and each element are nullable, so a JSON null inside the array survives as a
     * null entry.
     */
    @SerializedName("common")
    val commonCacheUrls: List<String?>? = null

    @SerializedName("landscape")
    val landscapeCacheUrls: List<String?>? = null

    @SerializedName("portrait")
    val portraitCacheUrls: List<String?>? = null


    /**
     * Lists compare element by element, so order matters: [a, b] and [b, a] are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayableResourcesDto) return false

        if (commonCacheUrls != other.commonCacheUrls) return false
        if (landscapeCacheUrls != other.landscapeCacheUrls) return false
        if (portraitCacheUrls != other.portraitCacheUrls) return false

        return true
    }

    /**
     * A null list contributes 0 while an empty list contributes 1, matching equals, which treats
     * them as different; all three lists null gives 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (commonCacheUrls?.hashCode() ?: 0)
        result = 31 * result + (landscapeCacheUrls?.hashCode() ?: 0)
        result = 31 * result + (portraitCacheUrls?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayableResourcesDto(" +
                "commonCacheUrls=$commonCacheUrls, " +
                "landscapeCacheUrls=$landscapeCacheUrls, " +
                "portraitCacheUrls=$portraitCacheUrls" +
                ")"
    }
}
