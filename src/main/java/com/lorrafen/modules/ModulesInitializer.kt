/*
 * Uses a content provider only as a startup hook: when Android creates it, onCreate hands the
 * application context to AppInitializer. Every data operation is a stub that returns null or zero.
 */
package com.lorrafen.modules

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import app.startup.AppInitializer

class ModulesInitializer : ContentProvider() {

    override fun onCreate(): Boolean {
        // Passes the application context rather than the provider's own, and skips initialization
        // if context is null.
        context?.let { AppInitializer.initialize(it.applicationContext) }
        // True tells Android the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return 0
    }
}
