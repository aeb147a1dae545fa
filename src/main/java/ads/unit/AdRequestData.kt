/*
 * Key pairing an id with an AdRequestThread. Equality and hashCode both use both fields, so it
 * works as a map or set key.
 */
package ads.unit

import request.AdRequestThread

internal class AdRequestData(
    val id: String,
    val type: AdRequestThread,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRequestData) return false
        return id == other.id && type == other.type
    }

    override fun hashCode(): Int = id.hashCode() * 31 + type.hashCode()

    override fun toString(): String = "TypedAdUnit(id=$id, type=$type)"
}
