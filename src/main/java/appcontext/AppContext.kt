/*
 * Holds a volatile, nullable provider that stays null until start-up sets it.
 */
package appcontext

import app.startup.ContextProvider

/**
 * Process-wide holder of the context provider; set once at start-up.
 */
object AppContext {
    @Volatile
    var provider: ContextProvider? = null
}
