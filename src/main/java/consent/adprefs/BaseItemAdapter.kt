/*
 * Base RecyclerView adapter that keeps its items in an AsyncListDiffer; submitList hands new lists
 * to it, and diffCallback decides which rows changed.
 */
package consent.adprefs

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

/**
 * Base adapter for lists of [ListItem].
 */
internal abstract class BaseItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	internal val diffCallback = ItemDiffCallback()

	private val differ by lazy { AsyncListDiffer<ListItem>(this, diffCallback) }

	internal val currentItems: List<ListItem> get() = differ.currentList

	fun submitList(items: List<ListItem>) {
		differ.submitList(items)
	}

	override fun getItemCount(): Int {
		return currentItems.size
	}

	/**
	 * Each item's itemType doubles as the view type passed to onCreateViewHolder.
	 */
	override fun getItemViewType(position: Int): Int {
		return currentItems[position].itemType
	}
}
