/*
 * Provides a list row that shows one string resource label, where equality and hashing look only
 * at that resource id.
 */
package app.consent.purposes

import androidx.annotation.StringRes
import com.google.android.gms.common.internal.Objects
import consent.adprefs.ListItem

/**
 * [ListItem] with label
 */
internal class AdPrefsLabelData(
    @StringRes val labelResId: Int
) : ListItem(2) {

    /**
     * The id folds the row type 2 together with labelResId, so two labels with the same resource
     * share one id.
     */
    override val id: Int = Objects.hashCode(2, labelResId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPrefsLabelData) return false
        if (labelResId != other.labelResId) return false
        return true
    }

    override fun hashCode(): Int {
        return labelResId.hashCode()
    }

    override fun toString(): String {
        return "AdPrefsLabelData(labelResId=$labelResId)"
    }
}
