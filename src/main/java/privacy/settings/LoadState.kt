/*
 * NoError is a single object; an Error equals another with the same title and message.
 */
package privacy.settings

/**
 * Whether the settings page failed to load; an error carries the dialog's title and message.
 */
internal sealed class LoadState {
    object NoError : LoadState()

    data class Error(val title: String, val message: String) : LoadState()
}
