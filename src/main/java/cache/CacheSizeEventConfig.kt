/*
 * Read-only contract for cache size event settings, implemented by CacheSizeEventConfigImpl.
 */
package cache

internal interface CacheSizeEventConfig {
    val isEnabled: Boolean
    val thresholdMb: Long
    val snapshotDepth: Int
    val minSnapshotFileSizeBytes: Long
    val interval: Int
}
