/*
 * Room database that holds the FairFax event entities. It is opened through getInstance as one
 * lazily built instance per process, and a bridge method lets its open delegate start invalidation
 * tracking.
 */
package com.lorrafen.analytics.fairfax.data.storage.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import data.events.EventDao
import data.events.EventEntity

/**
 * The store of the events waiting for the FairFax upload; one instance per process.
 */
@Database(entities = [EventEntity::class], version = 1)
abstract class FairFaxDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    /** Lets the open delegate start invalidation tracking on the opened connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    companion object {
        @Volatile
        private var instance: FairFaxDatabase? = null

        // Double-checked creation: the volatile read skips the lock once the database exists, and
        // the second read inside the lock stops two threads from building two databases on the
        // same file. The application context is used so that no Activity is kept alive.
        fun getInstance(context: Context): FairFaxDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                FairFaxDatabase::class.java,
                "fairfax_events.db"
            ).build().also { instance = it }
        }
    }
}
