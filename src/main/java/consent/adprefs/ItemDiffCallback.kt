/*
 * Diff rules for ListItem: rows match by id, and contents are unchanged only when itemMap maps the
 * old item's id to the new item's hashCode.
 */
package consent.adprefs

import androidx.recyclerview.widget.DiffUtil

internal class ItemDiffCallback : DiffUtil.ItemCallback<ListItem>() {

    var itemMap: Map<Int, Int> = emptyMap()

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return itemMap[oldItem.id] == newItem.hashCode()
    }

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.id == newItem.id
    }
}
