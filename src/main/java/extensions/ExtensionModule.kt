/*
 * Keeps the application context from the first init call. Only on that call, it throws
 * IllegalStateException unless an ExtensionPlugin is in the plug-in registry.
 */
package extensions

import android.content.Context
import java.util.concurrent.atomic.AtomicReference
import registry.PluginRegistry

/**
 * Extension module: started once, after its plug-in was registered.
 */
object ExtensionModule {
    private val context = AtomicReference<Context?>(null)

    fun init(context: Context) {
        // Only the first call counts; the plug-in must be registered before.
        if (this.context.compareAndSet(null, context.applicationContext)) {
            check(PluginRegistry.plugins.any { it is ExtensionPlugin }) { "ExtensionPlugin is not registered" }
        }
    }
}
