/*
 * initialize takes a context but its body does nothing with it.
 */
package preinit

import android.content.Context

/**
 * Runs before any module is built. No code in the tree names a step for it yet.
 */
object PreInitializer {
    fun initialize(context: Context) {
    }
}
