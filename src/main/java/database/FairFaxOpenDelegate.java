/*
 * Room's open delegate for the analytics database at schema version 1. It creates, drops and
 * validates the one events table, holding an auto-increment id, an integer timestamp and non-null
 * name and params text. createAllTables also writes the identity hash into room_master_table so it
 * can be checked on later opens. onOpen attaches the database's invalidation tracker to each new
 * connection. onPreMigrate drops FTS sync triggers before a migration. onValidateSchema compares
 * the expected layout of events with what is actually in the file.
 */
package database;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.lorrafen.analytics.fairfax.data.storage.db.FairFaxDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class FairFaxOpenDelegate extends RoomOpenDelegate {

    public final FairFaxDatabase_Impl database;

    public FairFaxOpenDelegate(FairFaxDatabase_Impl database) {
        // Arguments are the schema version, then two hash strings; the first matches the identity
        // hash stored in room_master_table by createAllTables.
        super(1, "ad6c927ae175020a770ec7e02eedce46", "8dfd22731fb4296db3003e7d811cae43");
        this.database = database;
    }

    @Override
    public final void createAllTables(@NonNull SQLiteConnection connection) {
        // IF NOT EXISTS makes this a no-op for an events table that already exists.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `params` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE rewrites the single identity row rather than adding a second one when
        // tables are created again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad6c927ae175020a770ec7e02eedce46')");
    }

    @Override
    public final void dropAllTables(@NonNull SQLiteConnection connection) {
        // Only events is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `events`");
    }

    @Override
    public final void onCreate(@NonNull SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(@NonNull SQLiteConnection connection) {
        // Runs on every open so the database's invalidation tracker works with this connection.
        database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(@NonNull SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Runs before a migration so that FTS sync triggers are out of the way while tables
        // change.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @NonNull
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(4);
        // In Room's TableInfo.Column the fourth argument is the primary-key position, so id is the
        // first and only key column; the other columns have 0.
        _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEvents.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsEvents.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, 1));
        // The expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        // Reads the live column, key and index description of events from the connection.
        final TableInfo _existingEvents = TableInfo.read(connection, "events");
        // Any difference, such as a renamed column, a changed type or a changed nullability, fails
        // validation, and the message shows the expected layout next to the one found.
        if (!_infoEvents.equals(_existingEvents)) {
            return new RoomOpenDelegate.ValidationResult(false, "events(com.lorrafen.analytics.fairfax.data.storage.db.entity.EventDbo).\n"
                    + " Expected:\n" + _infoEvents + "\n"
                    + " Found:\n" + _existingEvents);
        }
        // A null message goes with a successful validation.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
