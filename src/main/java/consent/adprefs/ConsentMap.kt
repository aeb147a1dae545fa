/*
 * Delegates every MutableMap call to the given map, so writes go straight into it. P is only the
 * partner type that setAll takes keys from.
 */
package consent.adprefs

/**
 * Consent flags of a partner list by the partners' key.
 */
class ConsentMap<K, P>(private val map: MutableMap<K, Boolean>) : MutableMap<K, Boolean> by map {

    /**
     * Sets every partner of [partners] at once: allowed only when [value] is true and all the
     * purposes the partners rest on are consented.
     */
    fun setAll(partners: List<P>, key: (P) -> K, allPurposes: Boolean, value: Boolean) {
        // Example: value true with allPurposes false sets every partner's flag to false.
        partners.forEach { map[key(it)] = value && allPurposes }
    }
}
