package consent.adprefs

/**
 * Marks list item as expandable.
 */
interface Expandable {

    /**
     * Indicates if this item is expanded (displays more info).
     */
    var isExpanded: Boolean
}
