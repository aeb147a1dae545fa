package io.bidmachine.analytics.internal.sql

import android.database.sqlite.SQLiteDatabase

/** Builds `s` followed by a parenthesized placeholder list, like "s (?,?,?)"; returns null if `list` is null. */
fun buildPlaceholders(list: List<*>?, s: String): String? =
    list?.joinToString(",") { "?" }
        ?.let { StringBuilder(s).append(" (").append(it).append(')').toString() }

/** Runs `block` on each chunk of `list` inside one transaction; calls `block(null)` once if `list` is null. */
fun <T> forEachChunkInTransaction(
    list: List<T>?,
    database: SQLiteDatabase,
    chunkSize: Int = 100,
    block: (List<T>?) -> Unit,
) {
    // A null list is not chunked and opens no transaction, so block sees null exactly once.
    if (list == null) {
        block(null)
        return
    }
    database.beginTransaction()
    try {
        for (chunk in list.chunked(chunkSize)) {
            block(chunk)
        }
        // Reached only if every chunk's block returned normally; an exception from any chunk rolls
        // back all chunks together.
        database.setTransactionSuccessful()
    } finally {
        // In finally so the transaction always ends, committing or rolling back, even when block
        // throws.
        database.endTransaction()
    }
}

/** Copies `List<String>` into `Array<String?>`; returns null if `list` is null. */
fun toStringArray(list: List<String>?): Array<String?>? =
    if (list == null) {
        null
    } else {
        // Presized to list.size; an empty list yields an empty array, not null.
        val arr = ArrayList<String?>(list.size)
        for (it in list) {
            arr.add(it)
        }
        arr.toTypedArray()
    }
