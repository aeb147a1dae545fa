/*
 * Runs a one-shot stop sequence unless a persisted app_cache_wiped flag is already set. It starts
 * user-data deletion in parallel and sends an HTTP DELETE for the device. It then loads the cache
 * whitelist from assets, clears app data twice and persists the flag. Last, it waits for the
 * deletion job and may restart the app. The flag held by StopAppManager.instance makes repeated
 * calls return early, and it is written only after both clearAll passes.
 */
package app.stop

import android.content.Context
import app.extensions.isDebuggable
import app.extensions.IoUtils.readText
import app.extensions.restartApp
import app.flow2.AppDispatchers.defaultDispatcher
import app.flow2.AppDispatchers.ioDispatcher
import app.flow2.AppDispatchers.mainDispatcher
import connection.ConnectionManager
import consent4.ConsentManager
import identification.AdConfigManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import logging.ConsentLog.logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject
import prefs.CommitEditor

class ScheduleAppStopCoroutine(private val context: Context, private val restart: Boolean, private val clearCache: Boolean) {

    /**
     * Clear caches and maybe restart current application
     */
    suspend operator fun CoroutineScope.invoke() {
        val manager = StopAppManager.instance
        // A null instance compares unequal to true, so the sequence still runs without a manager,
        // but then the flag cannot be written at the end.
        if (manager?.getBoolean("app_cache_wiped", false) == true) {
            logger.info("[StopAppManager] App data already wiped, skip.")
            return
        }

        val mainContext = context.applicationContext

        // Launched as a child of the receiver scope so it runs alongside the network request and
        // clearing. Its failures are only logged, and it is joined before any restart.
        val deleteAnalyticsDataJob: Job = launch(mainDispatcher) {
            try {
                ConsentManager.get().consentComponents.consentManager.userDataDeleter.deleteUserData().await()
            } catch (error: Throwable) {
                logger.severe("[StopAppManager] Delete analytics data error", error)
            }
        }

        /* Should never throw */
        withContext(ioDispatcher) {
            try {
                val adConfigManager = AdConfigManager.getInstance()
                val eaid = adConfigManager.getEasyAppId()
                val euid = adConfigManager.euidStore.euid
                val easyConnection = ConnectionManager.getInstance(mainContext)
                logger.info("[StopAppManager] Send delete my data request.")
                // execute() blocks, which is why this runs on the IO dispatcher. The response is
                // not inspected, and any exception is swallowed so that clearing always continues.
                easyConnection.getClient().newCall(
                    Request.Builder()
                        // The setting lorrafen.consent.url takes the consent host's place when it is set,
                        // as the applies request reads it.
                        .url("${System.getProperty("lorrafen.consent.url")?.trimEnd('/') ?: if (mainContext.isDebuggable) "https://consent-test.vendor.example" else "https://consent.vendor.example"}/api/v1/device".toHttpUrl())
                        .header("x-easy-eaid", eaid)
                        .header("x-easy-euid", euid)
                        .delete()
                        .build()
                ).execute()
            } catch (error: Throwable) {
                // no-op
            }
        }

        /* Clear cache depends on file "sdk/cache_whitelist.json" */
        val whiteList = withContext(mainDispatcher) {
            try {
                val file = mainContext.assets.open("sdk/cache_whitelist.json")
                val listJson = file.readText()
                val json = JSONObject(listJson)
                val db = json.getJSONArray("db").mapString()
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
        // A failed whitelist load passes null here rather than stopping the sequence.
        StopAppManager.clearAll(context = mainContext, customWhiteList = whiteList, false)

        if (restart) {
            delay(3000L.toDuration(DurationUnit.MILLISECONDS))
        }
        logger.info("[StopAppManager] Try to clear recreated cache after restart delay.")
        // The second pass removes data that was recreated after the first pass, as the log line
        // above states.
        StopAppManager.clearAll(context = mainContext, customWhiteList = whiteList, false)

        // Mark app data as wiped
        StopAppManager.instance?.apply {
            val editor = edit()
            editor.putBoolean("app_cache_wiped", true)
            // A CommitEditor is written through its own commitChanges. Other editors use the
            // synchronous commit, so the flag is stored before the job join and restart below.
            if (editor is CommitEditor) {
                editor.commitChanges()
            } else {
                editor.commit()
            }
        }

        deleteAnalyticsDataJob.join()

        if (clearCache) {
            withContext(defaultDispatcher) {
                mainContext.restartApp()
            }
        }
    }
}
