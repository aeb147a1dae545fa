/*
 * Callbacks the cross-promo screen makes to its host on user taps.
 */
package listener

/**
 * What the cross-promo screen asks of its host: to close, or to open a link.
 */
internal interface CrossPromoScreenListener {
    fun onClose()

    fun onLink(link: String)
}
