/*
 * List row carrying one header string, built with the 0 that NordaViaAdapter turns into a
 * HeaderViewHolder; equality and hash depend only on the text.
 */
package nordavia

import consent.adprefs.ListItem

internal class NordaViaHeaderItem(val text: String) : ListItem(0) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaViaHeaderItem) return false

        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "NordaViaHeaderData(text=$text)"
}
