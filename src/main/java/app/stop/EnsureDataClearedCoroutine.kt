/*
 * Loads the cache whitelist from the bundled asset and passes it to StopAppManager.clearAll with a
 * true flag. The asset is read and parsed on the main dispatcher. Any read or parse failure is
 * logged and gives a null whitelist, so clearAll still runs.
 */
package app.stop

import android.content.Context
import app.extensions.readText
import app.flow2.AppDispatchers.mainDispatcher
import kotlinx.coroutines.withContext
import logging.ConsentLog.logger
import org.json.JSONObject

class EnsureDataClearedCoroutine(private val context: Context) {
    suspend operator fun invoke() {
        val whiteList = withContext(mainDispatcher) {
            try {
                val file = context.assets.open("sdk/cache_whitelist.json")
                val listJson = file.readText()
                val json = JSONObject(listJson)
                val db = json.getJSONArray("db").mapString()
                // Each prefs entry needs a name and a fields_for_save array. A missing key throws
                // JSONException, which turns the whole whitelist into null rather than dropping
                // only that entry.
                val shPrefs = json.getJSONArray("prefs").mapJSONObject().map {
                    val fieldsForSave = it.getJSONArray("fields_for_save")
                    WhiteListPref(name = it.getString("name"), fieldsForSave = fieldsForSave.mapString())
                }
                val files = json.getJSONArray("files").mapString()
                val externalFiles = json.getJSONArray("externalFiles").mapString()
                WhiteList(db = db, prefs = shPrefs, files = files, externalFiles = externalFiles)
            } catch (e: Exception) {
                logger.severe("[StopAppManager] Load whitelist error!", e)
                null
            }
        }
        StopAppManager.clearAll(context = context, whiteList = whiteList, true)
    }
}
