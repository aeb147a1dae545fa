/*
 * Three unrelated actions share one function object. Id 0 empties the events_count table on a
 * SQLiteConnection, id 1 forwards to WindowInsetsPadding_androidKt.h, and any other id notifies
 * PluginHost after checking the builder's config type. An argument of the wrong type throws
 * ClassCastException.
 */
package eventscount

import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.sqlite.SQLiteConnection
import client.ClientPluginConfig
import client.PluginHost
import plugins.PluginBuilder

// Shared body for several single-argument callbacks, selected by id.
class EventsCountCallback(private val id: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> {
                // The statement is closed in finally, so a failing step still releases it, and the
                // branch then yields Unit.
                val statement = (p1 as SQLiteConnection).prepare("DELETE FROM events_count")
                try {
                    statement.step()
                    Unit
                } finally {
                    statement.close()
                }
            }
            1 -> WindowInsetsPadding_androidKt.h(p1 as WindowInsetsHolder)
            else -> {
                val builder = p1 as PluginBuilder<*>
                // The cast result is discarded. It throws ClassCastException when the config is
                // not a ClientPluginConfig, so onPluginCreated is skipped.
                builder.pluginConfig as ClientPluginConfig
                PluginHost.getInstance().onPluginCreated()
                Unit
            }
        }
    }
}
