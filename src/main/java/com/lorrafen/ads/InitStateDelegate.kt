/*
 * Backs an Int property of AdsManager with an AtomicInteger. Each assignment is logged at FINE as
 * a named transition when logging is enabled, for example NOT_INITIALIZED->INITIALIZED when 0 is
 * replaced by 2.
 */
package com.lorrafen.ads

import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import logging.LogHolder

internal class InitStateDelegate : ReadWriteProperty<AdsManager, Int> {

    val state: AtomicInteger = AtomicInteger(0)

    override fun getValue(thisRef: AdsManager, property: KProperty<*>): Int = state.get()

    override fun setValue(thisRef: AdsManager, property: KProperty<*>, value: Int) {
        // The old value is read before the write so the log line can show the previous state.
        val oldValue = state.get()
        state.set(value)
        val log = LogHolder.log
        if (log.isEnabled) {
            log.logger.log(
                Level.FINE,
                "AdsManager ${property.name} changed: ${oldValue.initStatusName()}->${value.initStatusName()}"
            )
        }
    }

    /**
     * Values outside 0 to 3 print a fallback text instead of failing.
     */
    private fun Int.initStatusName(): String = when (this) {
        1 -> "INIT_DISABLED"
        0 -> "NOT_INITIALIZED"
        2 -> "INITIALIZED"
        3 -> "INIT_FAILED"
        else -> "Not Implemented!"
    }
}
