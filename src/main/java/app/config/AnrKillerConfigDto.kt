/*
 * Holds ANR-handling settings: a millisecond block timeout, a force-kill limit and integer restart
 * and delay options, each null if absent.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class AnrKillerConfigDto(
    @SerializedName("enabled") val enabled: Int? = null,
    @SerializedName("anr_block_timeout_ms") val anrBlockTimeoutMs: Long? = null,
    @SerializedName("force_kill_limit") val forceKillLimit: Int? = null,
    @SerializedName("app_restart") val appRestart: Int? = null,
    @SerializedName("delay_mode") val delayMode: Int? = null
)
