/*
 * Pairs an enabled flag with a TreeMap of price ceilings. Equality and hashing use both fields, so
 * two configs match when their maps hold equal entries.
 */
package app.config3

import java.util.TreeMap

class PriceCeilingConfigImpl

internal constructor(

    val enabled: Boolean,
    val priceCeiling: TreeMap<*, *>

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceCeilingConfigImpl) return false

        if (enabled != other.enabled) return false
        if (priceCeiling != other.priceCeiling) return false

        return true
    }

    override fun hashCode(): Int {
        var result = enabled.hashCode()
        result = 31 * result + priceCeiling.hashCode()
        return result
    }

    override fun toString(): String {
        // The enabled field is printed under the key isEnabled.
        return "PriceCeilingConfigImpl(" +
                "isEnabled=$enabled, " +
                "priceCeiling=$priceCeiling)"
    }

}
