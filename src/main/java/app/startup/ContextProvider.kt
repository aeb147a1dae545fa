/*
 * A single-method interface, so a lambda can stand for it.
 */
package app.startup

import android.content.Context

/**
 * Supplies the application context to modules that are reached without one.
 */
fun interface ContextProvider {
    fun getContext(): Context
}
