/*
 * The two states of the ad-preferences sync: in progress, or finished.
 */
package app.consent.purposes

/** Whether the ad preferences are being synced; the screen shows its progress bar while syncing. */
internal sealed class SyncState {
    object Syncing : SyncState()
    object Done : SyncState()
}
