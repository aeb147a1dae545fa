/*
 * Consumes a pending show: marks availability ready, tracks the impression, then notifies the
 * campaign.
 */
package playable

internal suspend fun PlayableViewModel.readyCoroutine() {
    if (pendingShow) {
        pendingShow = false
        availability.value = availability.value.copy(ready = true)
        tracker.trackImpression(campaignInfo = campaignInfo())
        campaign.onShown()
    }
}
