/*
 * Compares events by identity fields only, ignoring timings, floor data, placement and extras.
 */
package maxsdk

/**
 * Two events are the same impression when network, ad unit, format and impression id agree.
 */
internal object AdEventComparator {
    fun same(first: AdEvent, second: AdEvent): Boolean =
        first.network == second.network && first.adUnitId == second.adUnitId &&
            first.adType == second.adType && first.impressionId == second.impressionId
}
