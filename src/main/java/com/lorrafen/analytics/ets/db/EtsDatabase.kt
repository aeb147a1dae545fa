/*
 * Room database holding pending ETS events in one table at schema version 1. getOrCreate builds it
 * lazily, once per process, on the application context.
 */
package com.lorrafen.analytics.ets.db

import analytics.events.EventDao
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import app.events.EventDbo

/**
 * The store of the ETS events waiting to be sent; one instance per process.
 */
@Database(entities = [EventDbo::class], version = 1)
internal abstract class EtsDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    /** Lets the open delegate start invalidation tracking on the opened connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    companion object {
        @Volatile
        private var instance: EtsDatabase? = null

        // Double-checked locking: the volatile read skips the lock once the database is built, and
        // the recheck inside the lock stops two racing threads from opening two databases.
        fun getOrCreate(context: Context): EtsDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                EtsDatabase::class.java,
                "ets_events.db"
            ).build().also { instance = it }
        }
    }
}
