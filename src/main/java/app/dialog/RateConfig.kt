package app.dialog

import analytics.RateLogger
import app.coroutines2.m1_2
import rate.RateStore

/**
 * Shared by both button listeners; version is attached to every logged event.
 */
internal class RateConfig(
    val settings: RateStore,
    val logger: RateLogger,
    val callbackSubject: m1_2<Int>,
    val version: String
)
