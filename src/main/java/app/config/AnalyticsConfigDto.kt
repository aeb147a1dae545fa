/*
 * Describes analytics settings read from JSON with Gson; each nested class covers one subsystem,
 * and SerializedName binds short or differently spelled keys to Kotlin names.
 */
package app.config

import com.google.gson.annotations.SerializedName

/**
 * Kotlin names can change freely, but editing an annotation string changes which JSON key is read;
 * for example serverSizeEvents comes from server_side_events.
 */
data class AnalyticsConfigDto(
    @SerializedName("ets") val zalvaTec: ZalvaTecDto? = null,
    @SerializedName("fairfax") val fairFaxConfig: FairFaxConfigDto? = null,
    @SerializedName("general_params_sending_enabled") val generalParamsSendingEnabled: Int? = null,
    @SerializedName("cache_size_event") val cacheSizeEventConfig: CacheSizeEventConfigDto? = null,
    @SerializedName("server_side_events") val serverSizeEvents: ServerSideEventConfigDto? = null,
    @SerializedName("segment") val segment: String? = null,
    @SerializedName("adjust_revenue") val sendAdjustRevenue: Int? = null
) {

    /**
     * Batch limits split into a time threshold held as Long and a count held as Int.
     */
    data class ZalvaTecDto(
        @SerializedName("enabled") val isEnabled: Int? = null,
        @SerializedName("event_lt") val eventLifetimeDays: Int? = null,
        @SerializedName("batch_tth") val batchTimeThresholdSeconds: Long? = null,
        @SerializedName("batch_th") val batchThresholdCount: Int? = null
    )

    /**
     * Gson fills includedParams as a Set, so repeated names in the JSON array collapse to one.
     */
    data class FairFaxConfigDto(
        @SerializedName("enabled") val isEnabled: Int? = null,
        @SerializedName("batch_time_threshold") val batchTimeThreshold: Int? = null,
        @SerializedName("batch_threshold") val batchThreshold: Int? = null,
        @SerializedName("event_lifetime_days") val eventLifetimeDays: Int? = null,
        @SerializedName("max_payload_size_bytes") val maxPayloadSizeBytes: Int? = null,
        @SerializedName("included_params") val includedParams: Set<String>? = null
    )

    data class ServerSideEventConfigDto(
        @SerializedName("enabled") val enabled: Int? = null,
    )
    /**
     * Sizes follow their key names: megabytes for the threshold, bytes for the minimum snapshot
     * file size.
     */
    data class CacheSizeEventConfigDto(
        @SerializedName("enabled") val enabled: Int? = null,
        @SerializedName("threshold_mb") val thresholdMb: Long? = null,
        @SerializedName("snapshot_deep") val snapshotDepth: Int? = null,
        @SerializedName("min_snapshot_file_size_bytes") val minSnapshotFileSizeBytes: Long? = null,
        @SerializedName("interval") val interval: Int? = null,
    )
}
