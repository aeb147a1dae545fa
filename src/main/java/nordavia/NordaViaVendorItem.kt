/*
 * List row for one vendor, built with the 3 that NordaViaAdapter turns into a VendorViewHolder,
 * holding its name and a consent flag that may be null.
 */
package nordavia

import com.google.android.gms.common.internal.Objects
import consent.adprefs.ListItem

internal class NordaViaVendorItem(
    val vendorId: Int,
    val hasConsent: Boolean?,
    val name: String,
) : ListItem(3) {

    /**
     * id depends only on 3 and vendorId, so a vendor whose name or consent changes keeps its id,
     * while equals and hashCode, which compare all three fields, change.
     */
    private val cachedHash: Int = Objects.hashCode(3, vendorId)

    override val id: Int
        get() = cachedHash

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaViaVendorItem) return false

        if (vendorId != other.vendorId) return false
        if (name != other.name) return false
        if (hasConsent != other.hasConsent) return false
        return true
    }

    override fun hashCode(): Int {
        var result = vendorId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (hasConsent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "NordaViaVendorItemData(vendorId=$vendorId, name=$name, hasConsent=$hasConsent)"
}
