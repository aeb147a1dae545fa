package consent.adprefs

/**
 * Base list item. All items in list MUST BE DISTINCT by their [itemId].
 */
abstract class ListItem(val itemType: Int) {
	/**
	 * Taken from the item type, so two items of one type clash unless [id] is overridden.
	 */
	val itemId: Int = itemType.hashCode()
	var visible = true

	open val id: Int get() = itemId
}
