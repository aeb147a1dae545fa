/*
 * Maps placements to ad units, with a disabled empty default.
 */
package ads.config2

data class MultiPlacementConfig(
    val isEnabled: Boolean,
    val isDefaultEnabled: Boolean,
    val defaultAdUnit: String,
    val placementToAdUnitMap: Map<String, String>
) {
    /**
     * Taken once from the map's values, so duplicate ad units are kept.
     */
    val adUnitList: List<String> = placementToAdUnitMap.values.toList()

    companion object {
        val EMPTY: MultiPlacementConfig = MultiPlacementConfig(
            isEnabled = false,
            isDefaultEnabled = false,
            defaultAdUnit = "",
            placementToAdUnitMap = emptyMap()
        )
    }
}
