package sync

/**
 * What the new session tracker asks to fetch the config again once it synced with Adjust.
 */
interface SyncHandle {
    fun fetchConfig()
}
