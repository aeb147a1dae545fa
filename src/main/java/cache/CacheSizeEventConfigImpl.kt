/*
 * Immutable data-class implementation of CacheSizeEventConfig, so equality, hashing and copy cover
 * all five values.
 */
package cache

internal data class CacheSizeEventConfigImpl(
    override val isEnabled: Boolean,
    override val thresholdMb: Long,
    override val snapshotDepth: Int,
    override val minSnapshotFileSizeBytes: Long,
    override val interval: Int
) : CacheSizeEventConfig
