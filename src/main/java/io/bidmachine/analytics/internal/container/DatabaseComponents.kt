/*
 * Lazily opens one writable SQLite database through LocalStore and builds the metric, event and
 * session stores on top of it, each created once on first access. Reading any store opens the
 * database first.
 */
package io.bidmachine.analytics.internal.container

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import io.bidmachine.analytics.internal.database.LocalStore
import io.bidmachine.analytics.internal.store.CounterStore
import io.bidmachine.analytics.internal.store.EventCache
import io.bidmachine.analytics.internal.store.EventStore
import io.bidmachine.analytics.internal.store.MetricStore
import io.bidmachine.analytics.internal.store.SessionCache
import io.bidmachine.analytics.internal.store.SessionStore

internal class DatabaseComponents(context: Context) {

    private val localStore by lazy {
        LocalStore(context.applicationContext)
    }
    /**
     * Shared by all three stores, so they all write through the same connection.
     */
    private val writableDb: SQLiteDatabase by lazy { localStore.writableDatabase }

    val metricStore: MetricStore by lazy { CounterStore(writableDb) }

    /**
     * load() runs inside the lazy initializer, so it happens once, on the thread that first reads
     * this property. The synchronized lazy default means other threads wait for it to finish.
     */
    val eventStore: EventCache by lazy {
        EventStore(writableDb).apply {
            load()
        }
    }
    val sessionStore: SessionStore by lazy {
        SessionCache(writableDb).apply {
            load()
        }
    }

}
