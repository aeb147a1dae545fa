/*
 * Moves the events database from schema version 1 to 2. It builds a new events table with the same
 * column definitions, copies every row across with its id, and then puts the new table in place of
 * the old one.
 */
package app.events

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal object EventMigrations {
    val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // recreates the events table and copies all existing rows into it
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `events_new` (\n" +
                        "    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n" +
                        "    `time` INTEGER NOT NULL, \n" +
                        "    `name` TEXT NOT NULL, \n" +
                        "    `payload_text` TEXT NOT NULL, \n" +
                        "    `immediate_event` INTEGER NOT NULL\n" +
                        ")"
            )
            // Copying id explicitly keeps each row's id, and AUTOINCREMENT then continues above
            // the largest copied one.
            database.execSQL(
                "INSERT INTO `events_new` (`id`, `time`, `name`, `payload_text`, `immediate_event`) \n" +
                        "    SELECT `id`, `time`, `name`, `payload_text`, `immediate_event` FROM `events`"
            )
            // Dropping before renaming frees the name events; doing the rename first would fail
            // because the name is still taken.
            database.execSQL("DROP TABLE `events`")
            database.execSQL("ALTER TABLE `events_new` RENAME TO `events`")
        }
    }
}
