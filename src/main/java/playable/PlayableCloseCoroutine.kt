/*
 * Sends a CloseApp event through the view model's events channel.
 */
package playable

internal suspend fun PlayableViewModel.closeCoroutine() {
    events.send(PlayableEvent.CloseApp)
}
