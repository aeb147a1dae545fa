package playable

import outcome.Outcome

/**
 * The URL is opened only when click tracking returns a success outcome.
 */
internal suspend fun PlayableViewModel.ctaClick() {
    // Joins a click that is already being handled instead of starting another one
    runnerSlot.runOrAwait {
        campaign.onClick()
        val result = tracker.trackClick(campaignInfo = campaignInfo())
        if (result is Outcome.Success) {
            events.send(PlayableEvent.OpenUrl(result.value))
        }
    }
}
