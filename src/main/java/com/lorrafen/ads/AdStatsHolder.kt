/*
 * Holds a shared AtomicLong timestamp. It must be assigned before first use, because lateinit
 * throws on read.
 */
package com.lorrafen.ads

import java.util.concurrent.atomic.AtomicLong

internal class AdStatsHolder {

    lateinit var timestamp: AtomicLong
}
