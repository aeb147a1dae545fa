package app.anr

import anr.DelayMode

/** The ANR killer's settings; off unless a config turns it on. */
data class AnrKillerConfig(
    val isEnabled: Boolean = false,
    val forceKillLimit: Int = 1,
    val delayMode: DelayMode = DelayMode.IMMEDIATE,
    val appRestart: Boolean = false,
    val anrBlockTimeoutMs: Long = 5000L
)
