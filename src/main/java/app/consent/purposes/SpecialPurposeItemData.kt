/*
 * Wraps a vendor-list purpose as an expandable list row of type 5 whose title and description come
 * from the purpose.
 */
package app.consent.purposes

import com.google.android.gms.common.internal.Objects
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.adprefs.Expandable
import consent.adprefs.ListItem

/**
 * [ListItem] with a special purpose: shown with its description, never toggled.
 */
internal data class SpecialPurposeItemData(
    val purpose: PurposeData,
    override var isExpanded: Boolean = false
) : ListItem(5), Expandable {

    /**
     * Combines the row type 5 with the purpose id into the row's id.
     */
    override val id: Int = Objects.hashCode(5, purpose.id)

    val title: String get() = purpose.name

    val description: String get() = purpose.description
}
