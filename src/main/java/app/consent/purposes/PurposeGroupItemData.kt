/*
 * Holds a group of purpose rows as one expandable list row of type 4, with a nullable selection
 * flag for agreeing or disagreeing with the group as a whole. The id depends only on the type and
 * groupId, so it stays stable while expansion, selection or members change. Equality and hash, by
 * contrast, cover every field, including the purposes list element by element.
 */
package app.consent.purposes

import com.google.android.gms.common.internal.Objects
import consent.adprefs.Expandable
import consent.adprefs.ListItem

/**
 * [ListItem] with group of purposes to allow to agree / disagree on purposes in the group
 */
internal class PurposeGroupItemData(
    override var isExpanded: Boolean,
    var isSelected: Boolean?,
    val groupId: Int,
    val title: String,
    val description: String,
    val purposes: ArrayList<PurposeItemData>
) : ListItem(4), Expandable {

    override val id: Int = Objects.hashCode(4, groupId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurposeGroupItemData) return false
        // isSelected is nullable, and null only equals null, so an unset group differs from one
        // set to false.
        if (isExpanded != other.isExpanded ||
                isSelected != other.isSelected) return false
        if (groupId != other.groupId) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (purposes != other.purposes) return false
        return true
    }

    override fun hashCode(): Int {
        var result = isExpanded.hashCode()
        // A null isSelected hashes as 0, which keeps two unset groups consistent with equals.
        result = 31 * result + (isSelected?.hashCode() ?: 0)
        result = 31 * result + groupId
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + purposes.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurposeGroupItemData(" +
                "isExpanded=$isExpanded, " +
                "isSelected=$isSelected, " +
                "id=$groupId, " +
                "title=$title, " +
                "description=$description, " +
                "purposes=$purposes" +
                ")"
    }
}
