/*
 * Room database implementation for the single table "events_count", handing out one lazily created
 * EventsCountDao. While building the database, Room asks it for an open delegate, which handles
 * creating and opening the schema. It also asks for an invalidation tracker watching only
 * events_count, with no shadow tables or views. The empty converter, auto-migration-spec and
 * auto-migration collections mean Room applies none of those.
 */
package com.lorrafen.analytics.ml.db;

import eventscount.EventsCountDao;
import eventscount.EventsCountDao_Impl;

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

import eventscountdelegate.EventsCountOpenDelegate;

public final class EventsCountDatabase_Impl extends EventsCountDatabase {
    /**
     * Volatile so a DAO written inside the lock is seen fully constructed by callers that read it
     * without locking.
     */
    public volatile EventsCountDao_Impl countDaoInstance;

    public EventsCountDatabase_Impl() {
    }

    @Override
    @NonNull
    public RoomOpenDelegateMarker createOpenDelegate() {
        return new EventsCountOpenDelegate(this);
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // events_count is the only observed table. A table added to the schema would need listing
        // here and in clearAllTables to be tracked and cleared.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events_count");
    }

    @Override
    public void clearAllTables() {
        // false is Room's has-foreign-keys flag: the table is cleared without any foreign-key
        // handling.
        performClear(false, "events_count");
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> __typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The DAO is registered with an empty converter list, meaning it needs no type converters.
        __typeConvertersMap.put(EventsCountDao.class, Collections.emptyList());
        return __typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public EventsCountDao countDao() {
        // Fast path with no lock once the DAO exists. Under the lock the null check runs again, so
        // concurrent first callers share one EventsCountDao_Impl.
        if (this.countDaoInstance != null) {
            return this.countDaoInstance;
        } else {
            synchronized(this) {
                if(this.countDaoInstance == null) {
                    this.countDaoInstance = new EventsCountDao_Impl(this);
                }
                return this.countDaoInstance;
            }
        }
    }
}
