/*
 * Implements the Room database for the single events table. It gives Room an EtsOpenDelegate that
 * creates and validates the schema, an invalidation tracker that watches that table, and empty
 * sets of auto-migrations and their specs. Callers reach the data through eventDao, which builds
 * one EventDaoImpl per database object and returns that same instance on every later call.
 */
package com.lorrafen.analytics.ets.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import analytics.events.EventDao;
import analytics.events.EventDaoImpl;

/**
 * Room database of the ETS events: the single "events" table.
 */
public final class EtsDatabase_Impl extends EtsDatabase {
    /**
     * Volatile so the unlocked null check in eventDao sees a fully published instance.
     */
    public volatile EventDaoImpl eventDaoInstance;

    public EtsDatabase_Impl() {
    }

    @Override
    @NonNull
    public RoomOpenDelegateMarker createOpenDelegate() {
        // The delegate keeps a reference to this database so that its onOpen can start
        // invalidation tracking on each connection that is opened.
        return new EtsOpenDelegate(this);
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or views; only "events" is tracked for invalidation.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
    }

    @Override
    public void clearAllTables() {
        // false skips foreign-key constraint handling while clearing.
        performClear(false, "events");
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The map is keyed by DAO class and has one entry for each DAO this database exposes.
        final HashMap<Class<?>, List<Class<?>>> __typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO needs no type converters.
        __typeConvertersMap.put(EventDao.class, Collections.emptyList());
        return __typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty set is returned on each call. No spec classes are declared, so the
        // autoMigrationSpecs map given to getAutoMigrations has nothing to hold.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The list is empty because the schema is still at its first version, and the
        // autoMigrationSpecs argument is never read.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public EventDao eventDao() {
        // Double-checked locking: the fast path avoids synchronising once the DAO exists, the
        // second check inside the lock stops two threads each creating one.
        if (this.eventDaoInstance != null) {
            return this.eventDaoInstance;
        } else {
            synchronized(this) {
                if(this.eventDaoInstance == null) {
                    this.eventDaoInstance = new EventDaoImpl(this);
                }
                return this.eventDaoInstance;
            }
        }
    }
}
