/*
 * A purpose row whose checked and expanded flags are changed in place by the list's listeners.
 */
package app.consent.purposes

import com.google.android.gms.common.internal.Objects
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.adprefs.Expandable
import consent.adprefs.ListItem

/**
 * [ListItem] with a purpose the user can agree / disagree on, alone or inside a group.
 */
internal data class PurposeItemData(
    val purpose: PurposeData,
    var checked: Boolean,
    val hasLegitimateInterest: Boolean,
    override var isExpanded: Boolean = false
) : ListItem(3), Expandable {

    /**
     * An Arrays-style hash of 3 and the purpose id. For example, id 2 gives 31*(31+3)+2 = 1056,
     * and the value stays fixed while the flags change.
     */
    override val id: Int = Objects.hashCode(3, purpose.id)
}
