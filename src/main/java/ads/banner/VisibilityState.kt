/*
 * Two states with aliases, so lifecycle events map directly: PAUSED is Hidden and RESUMED is
 * Visible.
 */
package ads.banner

/**
 * Whether the banner container is seen: a paused banner is hidden from the click protection, a resumed one visible.
 */
enum class VisibilityState {
    Visible,
    Hidden;

    companion object {
        @JvmField
        val PAUSED = Hidden

        @JvmField
        val RESUMED = Visible
    }
}
