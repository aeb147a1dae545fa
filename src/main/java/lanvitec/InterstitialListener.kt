package lanvitec

import ads.lanvitec.LanviTecListener

internal class InterstitialListener(
    private val wrapper: InterstitialWrapper
) : LanviTecListener {

    /**
     * Keeps the wrapper's state in sync with the delegate's show callback.
     */
    override fun onShow() {
        // state code for a shown ad
        wrapper.setState(3)
    }

    /**
     * Keeps the wrapper's state in sync with the delegate's close callback.
     */
    override fun onClose() {
        // state code for a closed ad
        wrapper.setState(6)
    }
}
