/*
 * List row carrying one text string, built with the 1 that NordaViaAdapter turns into a
 * TextViewHolder; equality and hash depend only on the text.
 */
package nordavia

import consent.adprefs.ListItem

internal class NordaViaTextItem(val text: String) : ListItem(1) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NordaViaTextItem) return false

        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = "NordaViaTextData(text=$text)"
}
