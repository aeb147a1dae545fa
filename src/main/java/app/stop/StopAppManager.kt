/*
 * Wipes the app's local data while sparing whitelisted items. clearAll merges a caller's WhiteList
 * with the built-in one and optionally clears consent. It then removes, in order, caches, unlisted
 * files under the data directory and the external app directory, unlisted pref files or pref keys,
 * and unlisted databases. Whitelist entries become canonical paths through resolvePath before
 * deleteUnlistedFiles compares them. Pref files survive the file pass whole and are trimmed
 * afterwards by clearPrefs.
 */
package app.stop

import android.content.Context
import android.content.SharedPreferences
import consent.module.ConsentModule
import consent4.ConsentManager
import app.extensions.isDebuggable
import java.io.File
import kotlinx.coroutines.coroutineScope
import java.util.logging.Level
import app.utils.safeDelete

object StopAppManager {

    /**
     * Built-in entries that every clearAll keeps; a custom list is added to them, never replacing
     * them. Its pref entry has no fields, so that whole pref file survives.
     */
    val whiteList = WhiteList(
        db = emptyList(),
        prefs = listOf(WhiteListPref("com.lorrafen.consent.CONSENT_SETTINGS_AGATE", emptyList())),
        files = listOf(
            "files/anr_killer.data",
            "shared_prefs",
            "files/easystorage/com.lorrafen.consent.CONSENT_SETTINGS_AGATE"
        ),
        externalFiles = emptyList(),
    )

    /** The Agate settings prefs, which keep the wiped flag across the wipe (listed in [whiteList]). */
    internal var instance: SharedPreferences? = null

    /**
     * Clears the app's data and restarts it, as the block screen's stop does (no wait between the
     * two clears).
     */
    suspend fun stopAppAndClearData(context: Context) = coroutineScope {
        with(ScheduleAppStopCoroutine(context, false, true)) { invoke() }
    }

    /**
     * Safe file path resolution
     */
    fun resolvePath(baseDir: File, path: String): String? {
        // Canonicalising resolves ".." and symlinks so entries compare equal to File.canonicalPath
        // in deleteUnlistedFiles; any failure yields null and callers drop that entry.
        return runCatching {
            // Absolute entries, such as the paths from getDatabasePath, are used as given;
            // relative ones resolve against baseDir, so "shared_prefs" under data dir D becomes
            // D/shared_prefs.
            if (path.startsWith("/")) {
                File(path)
            } else {
                File(baseDir, path)
            }.canonicalPath
        }.getOrNull()
    }

    /**
     * Deletes everything except the file/directory listed in the white_list
     */
    suspend fun clearAll(
        context: Context,
        customWhiteList: WhiteList?,
        keepConsent: Boolean,
    ) {
        val module = ConsentModule.module
        // Custom entries come first, then built-in ones; a pref named in both ends up mapped to
        // the built-in entry in clearPrefs, because associateBy keeps the last element per key.
        val whiteList = customWhiteList?.let {

            WhiteList(
                db = (it.db + this.whiteList.db).toMutableList(),
                prefs = (it.prefs + this.whiteList.prefs).toMutableList(),
                files = (it.files + this.whiteList.files).toMutableList(),
                externalFiles = (it.externalFiles + this.whiteList.externalFiles).toMutableList()
            )
        } ?: this.whiteList

        module.log(Level.INFO) { "[StopAppManager] Whitelist: $whiteList" }


        // Consent is cleared before any file is removed, and only when keepConsent is false.
        if (!keepConsent) {
            ConsentManager.Instance.get().clearAllConsent()
        }

        // Always remove cache
        context.cacheDir.safeDelete()
        context.externalCacheDir?.safeDelete()

        val appInfoPath = context.dataDir
        // debuggable builds also keep the params file
        val whitelistFiles = whiteList.files.toMutableList()
        if (context.isDebuggable()) {
            whitelistFiles.add("files/agate_params.txt")
        }
        // whitelisted databases (and their journal files) must survive the file pass
        whiteList.db.forEach { dbName ->
            val dbPath = context.getDatabasePath(dbName).path
            // The journal, WAL and shared-memory side files are listed too, so a kept database
            // keeps its companions through the file pass.
            whitelistFiles.addAll(listOf(dbPath, "$dbPath-journal", "$dbPath-wal", "$dbPath-shm"))
        }
        // Entries that fail to resolve are dropped and therefore protect nothing.
        val resolvedFiles = whitelistFiles.mapNotNull { resolvePath(appInfoPath, it) }.toSet()
        deleteUnlistedFiles(appInfoPath, resolvedFiles)


        // getExternalFilesDir(null) is the files folder of the app's external directory, so its
        // parent is the app's external root, swept with its own list; a null result skips this
        // pass.
        context.getExternalFilesDir(null)?.parentFile?.let { tmp ->
            val extWhiteList = whiteList.externalFiles
                .mapNotNull { resolvePath(tmp, it) }
                .toSet()
            deleteUnlistedFiles(tmp, extWhiteList)
        }

        // prefs
        val prefsDir = File(appInfoPath, "shared_prefs")
        clearPrefs(context, prefsDir, whiteList.prefs)

        // databases
        val dbsInWhiteList = whiteList.db.toSet()
        // Whitelisted names are kept; others go through deleteDatabase, where an exception counts
        // as false and the outcome is only logged.
        context.databaseList().forEach { dbName ->
            if (dbsInWhiteList.contains(dbName)) {

                module.log(Level.INFO) { "[StopAppManager] DB($dbName) kept." }
                // don't delete whitelisted databases
            } else {
                val runCatching = runCatching {
                    context.deleteDatabase(dbName)
                }.getOrDefault(false)
                module.log(Level.WARNING) { "[StopAppManager] DB($dbName) remove result=$runCatching." }
            }
        }
    }

    suspend fun deleteUnlistedFiles(dir: File, whitelistedFiles: Set<String>) {
        val module = ConsentModule.module
        // listFiles returns null for a non-directory or an I/O error, which ends this level
        // without deleting anything.
        val subFiles = dir.listFiles() ?: return
        subFiles.forEach { file ->
            val filePath = file.canonicalPath
            // Appending the separator stops a prefix from matching a sibling: a kept /d/files/a
            // covers /d/files/a/x but not /d/files/ab.
            val isWhitelisted =
                whitelistedFiles.any { filePath == it || filePath.startsWith("$it${File.separator}") }
            // True when a kept path lies below this entry, e.g. /d/files while
            // /d/files/anr_killer.data is kept; such a directory is kept and searched instead of
            // removed.
            val containsWhitelisted = whitelistedFiles.any { it.startsWith("$filePath${File.separator}") }

            if (isWhitelisted || containsWhitelisted) { // safe to delete just non whitelisted files
                module.log(Level.INFO) { "[StopAppManager] File($filePath) kept." }
                // drill deeper, we may have subfiles
                if (containsWhitelisted && file.isDirectory) {
                    deleteUnlistedFiles(file, whitelistedFiles)
                }
            } else {
                file.safeDelete()
                module.log(Level.WARNING) { "[StopAppManager] File($filePath) removed." }
            }
        }
    }

    suspend fun clearPrefs(context: Context, prefsDir: File, whiteListPrefs: List<WhiteListPref>) {
        val module = ConsentModule.module

        // An empty list removes the whole prefs directory in one step.
        if (whiteListPrefs.isEmpty()) {
            //remove all prefs
            prefsDir.safeDelete()
            module.log(Level.WARNING) { "[StopAppManager] All prefs has been removed." }
            return
        }

        // name -> name.xml
        val prefsMap = whiteListPrefs.associateBy {
            // Keys match file names on disk: an entry "X" and an entry "X.xml" both map to
            // "X.xml".
            if (it.name.endsWith(".xml")) it.name else "${it.name}.xml"
        }
        prefsDir.listFiles()?.forEach { file ->
            val whiteListPref = prefsMap[file.name]
            if (whiteListPref != null) {
                // getSharedPreferences takes the name without the ".xml" suffix, so it is removed.
                val prefName = whiteListPref.name.removeSuffix(".xml")

                val fields = whiteListPref.fieldsForSave
                // An entry with fields keeps only those keys; an entry without fields leaves the
                // file untouched.
                if (fields.isNotEmpty()) {
                    val prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    // Every stored key is checked, e.g. stored keys {a, b, c} with fields [a]
                    // remove b and c.
                    val fieldsToDelete = prefs.all.keys
                    val editor = prefs.edit()

                    fieldsToDelete.forEach { fieldName ->
                        if (!fields.contains(fieldName)) {
                            editor.remove(fieldName)
                        }
                    }

                    // commit writes synchronously, so the trimmed prefs are on disk before
                    // clearPrefs moves on.
                    editor.commit()
                    module.log(Level.INFO) {
                        "[StopAppManager] Pref $prefName cleared except keys=${fields.toTypedArray().contentToString()}."
                    }
                } else {
                    module.log(Level.INFO) { "[StopAppManager] Pref $prefName kept." }
                }
            } else {
                // Pref files that no entry names are deleted.
                file.safeDelete()
                module.log(Level.WARNING) { "[StopAppManager] Pref ${file.name} removed." }
            }
        }
    }
}
