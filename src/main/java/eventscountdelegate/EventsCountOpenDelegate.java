/*
 * Tells Room how to build and check the single-table events count database. When the database is
 * first created, createAllTables also writes the identity hash into room_master_table. On every
 * open it registers the invalidation tracker, and validation compares the table on disk with the
 * shape EventsCountEntity needs.
 */
package eventscountdelegate;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.lorrafen.analytics.ml.db.EventsCountDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, opens and validates the schema (version 1) of the events count database.
 */
public final class EventsCountOpenDelegate extends RoomOpenDelegate {

    public final EventsCountDatabase_Impl database;

    public EventsCountOpenDelegate(EventsCountDatabase_Impl database) {
        // Passes the schema version and then the identity hash twice; Room compares the hash
        // stored in room_master_table with it to detect a schema change.
        super(1, "3f7b555b8805e22f4854e7fef0ac556e", "3f7b555b8805e22f4854e7fef0ac556e");
        this.database = database;
    }

    @Override
    public void createAllTables(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `events_count` (`name` TEXT NOT NULL, `event_count` INTEGER NOT NULL, PRIMARY KEY(`name`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f7b555b8805e22f4854e7fef0ac556e')");
    }

    @Override
    public void dropAllTables(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `events_count`");
    }

    @Override
    public void onCreate(@NonNull SQLiteConnection connection) {
    }

    @Override
    public void onOpen(@NonNull SQLiteConnection connection) {
        // Needed so that queries watching the events_count table hear about writes.
        database.initInvalidationTracker(connection);
    }

    @Override
    public void onPreMigrate(@NonNull SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public void onPostMigrate(@NonNull SQLiteConnection connection) {
    }

    @NonNull
    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(2);
        // The column arguments are name, type, not-null, primary key position and default; name is
        // the key's first and only column, and position 0 marks event_count as outside the key.
        columns.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        columns.put("event_count", new TableInfo.Column("event_count", "INTEGER", true, 0, null, 1));
        TableInfo expected = new TableInfo("events_count", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        TableInfo existing = TableInfo.read(connection, "events_count");
        // Any difference in columns, keys or indexes fails validation with both shapes in the
        // message, and Room then stops opening the database with an error.
        if (!expected.equals(existing)) {
            return new RoomOpenDelegate.ValidationResult(false, "events_count(entity.EventsCountEntity).\n"
                    + " Expected:\n" + expected + "\n"
                    + " Found:\n" + existing);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
