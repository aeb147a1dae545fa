package config

/**
 * Batch upload settings of the FairFax analytics: send interval (seconds), events per batch, days an
 * event is kept, the largest payload in bytes and the parameters included.
 */
data class BatchConfig(
    val enabled: Boolean,
    val serverSyncTime: Int,
    val batchMaxSize: Int,
    val eventLifeTime: Int,
    val maxPayloadSize: Int,
    val includedParams: Set<String>
)
