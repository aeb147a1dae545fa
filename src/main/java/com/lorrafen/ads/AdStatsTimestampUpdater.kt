package com.lorrafen.ads

import app.utils.Clock

/**
 * Stores System.currentTimeMillis in the holder's timestamp, which must already be assigned or
 * update throws.
 */
internal class AdStatsTimestampUpdater(
    private val holder: AdStatsHolder,
    private val stats: Clock
) {

    suspend fun update() {
        holder.timestamp.set(System.currentTimeMillis())
    }
}
