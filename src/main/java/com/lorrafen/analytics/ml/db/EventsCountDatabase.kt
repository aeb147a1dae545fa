/*
 * Room database at version 1, with one table of per-event-name counts reached through countDao.
 * Unlike the FairFax store, it defines no instance holder of its own.
 */
package com.lorrafen.analytics.ml.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import entity.EventsCountEntity
import eventscount.EventsCountDao

/**
 * Counts of the logged events per event name, read by the ML requests.
 */
@Database(entities = [EventsCountEntity::class], version = 1)
abstract class EventsCountDatabase : RoomDatabase() {

    abstract fun countDao(): EventsCountDao

    /** Lets the open delegate start invalidation tracking on the opened connection. */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
