/*
 * Wraps one feature's PurposeData as an expandable list row of type 6. Its id is fixed by the
 * feature's id, while equality and hash also include the mutable expanded flag, so toggling
 * expansion changes both.
 */
package app.consent.purposes

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.google.android.gms.common.internal.Objects
import consent.adprefs.Expandable
import consent.adprefs.ListItem

/**
 * [ListItem] with [PurposeData] to indicate special category
 */
internal class FeatureItemData(
    val featureData: PurposeData
) : ListItem(6), Expandable {

    override val id: Int = Objects.hashCode(6, featureData.id)
    override var isExpanded: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeatureItemData) return false
        // Two rows for the same feature stop being equal once only one of them is expanded.
        if (isExpanded != other.isExpanded) return false
        if (featureData != other.featureData) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isExpanded.hashCode()
        result = 31 * result + featureData.hashCode()
        return result
    }

    override fun toString(): String {
        return "FeatureItemData(isExpanded=$isExpanded, featureData=$featureData)"
    }
}
