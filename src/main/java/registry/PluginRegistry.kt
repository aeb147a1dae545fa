/*
 * The copy-on-write list lets readers iterate during registration without locking; each add copies
 * the list.
 */
package registry

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plug-ins registered by the modules at start-up, in registration order.
 */
object PluginRegistry {
    val plugins: MutableList<Any> = CopyOnWriteArrayList()

    fun register(plugin: Any) {
        plugins.add(plugin)
    }
}
