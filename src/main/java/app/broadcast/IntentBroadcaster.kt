/*
 * Passes each intent to every listener in a copy-on-write set, so listeners can be added or
 * removed while a broadcast runs.
 */
package app.broadcast

import android.content.Intent
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Broadcast intent calls to all registered listeners.
 */
internal object IntentBroadcaster : IntentListener {

    val listeners = CopyOnWriteArraySet<IntentListener>()

    override fun onIntent(intent: Intent?) {
        for (item in listeners) {
            item.onIntent(intent)
        }
    }
}
