package ads.lanvitec

/**
 * Callbacks for the cross-promo screen; onClose fires from close() before controller state is
 * reset.
 */
internal interface LanviTecListener {
    /**
     * Notify LanviTec is shown.
     */
    fun onShow()

    /**
     * Notify LanviTec is closed.
     */
    fun onClose()
}
