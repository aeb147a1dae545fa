/*
 * Tells Room how to build and check the events table at schema version 1. createAllTables creates
 * the table and stamps room_master_table with the identity hash. onValidateSchema compares the
 * table found on disk with the expected column layout. onOpen starts invalidation tracking on the
 * owning EtsDatabase_Impl once a connection is ready.
 */
package com.lorrafen.analytics.ets.db;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and checks the ETS events table (schema version 1) of {@link EtsDatabase_Impl}.
 */
public final class EtsOpenDelegate extends RoomOpenDelegate {

    /**
     * The same value is written into room_master_table on create and passed to the base class, so
     * the two copies must stay equal. Change it only together with the schema.
     */
    private static final String IDENTITY_HASH = "5b1e3c0f2d7a4e6b9c8d1a2f3e4b5c6d";

    public final EtsDatabase_Impl database;

    public EtsOpenDelegate(EtsDatabase_Impl database) {
        // Schema version 1, with the one hash passed both as the identity hash and as the legacy
        // hash.
        super(1, IDENTITY_HASH, IDENTITY_HASH);
        this.database = database;
    }

    @Override
    public void createAllTables(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, `payload_text` TEXT NOT NULL, `immediate_event` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed row id 42 keeps exactly one hash row, even when create
        // runs on a file that already has one.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(@NonNull SQLiteConnection connection) {
        // Only the events table is dropped. room_master_table stays, and its row is rewritten by
        // the next createAllTables.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `events`");
    }

    @Override
    public void onCreate(@NonNull SQLiteConnection connection) {
    }

    @Override
    public void onOpen(@NonNull SQLiteConnection connection) {
        database.initInvalidationTracker(connection);
    }

    @Override
    public void onPostMigrate(@NonNull SQLiteConnection connection) {
    }

    @Override
    public void onPreMigrate(@NonNull SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @NonNull
    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(5);
        // The arguments are name, type, not-null, primary key position (1 for id, 0 for every
        // other column), no default value, and origin.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        columns.put("payload_text", new TableInfo.Column("payload_text", "TEXT", true, 0, null, 1));
        columns.put("immediate_event", new TableInfo.Column("immediate_event", "INTEGER", true, 0, null, 1));
        TableInfo expected = new TableInfo("events", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        TableInfo existing = TableInfo.read(connection, "events");
        // Any difference in columns, foreign keys or indices fails validation. The message prints
        // both layouts so the mismatch can be read straight from the error.
        if (!expected.equals(existing)) {
            return new RoomOpenDelegate.ValidationResult(false, "events(app.events.EventDbo).\n"
                    + " Expected:\n" + expected + "\n"
                    + " Found:\n" + existing);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
