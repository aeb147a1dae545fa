/*
 * Decides whether and how to prompt for an in-app update through Google Play's AppUpdateManager,
 * based on an update configuration flow. needUpdateApp and startUpdate each read the latest
 * config. startUpdate maps the config to a Play update type and queries Play for update info. It
 * then checks for an already downloaded flexible update, a show limit and network access before it
 * launches the update flow through the caller's launcher. For flexible updates it registers an
 * UpdateStateListener, which sets updateDownloaded when the download finishes. A collector started
 * in init resets the stored show count whenever the config reports no update.
 */
package app.update

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.update2.AppUpdateConfig
import app.update2.AppUpdateConfigFlow
import app.update2.UpdateAvailability
import app.utils.SingletonHolder
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.ktx.requestAppUpdateInfo
import config.Config
import configmapping.AppUpdateConfigMapper
import connectivity.ConnectionManager
import app.flow2.AppScopes
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppUpdateLogs
import logging.AppUpdateLogs.logger
import app.update3.UpdateShowCounter
import kotlinx.coroutines.flow.first

class AppUpdate(private val context: Context) {
    /**
     * Set when a flexible update is found already downloaded, either here or by the listener;
     * nothing in this class clears it.
     */
    internal var updateDownloaded = false
    private val updateRepository = AppUpdateConfigFlow(
        Config.getInstance(context),
        AppUpdateConfigMapper(),
        AppUpdateLogs.logger
    )
    private val showCountStore = UpdateShowCounter(context)
    /**
     * The Play manager is created on first use and reused, so register and unregister calls reach
     * one manager.
     */
    private val appUpdateManagerLazy = lazy { AppUpdateManagerFactory.create(context) }

    fun getAppUpdateManager(): AppUpdateManager {
        return appUpdateManagerLazy.value
    }

    /**
     * A single listener instance, so unregisterListener removes the exact object that was
     * registered.
     */
    internal val updateListenerLazy = lazy { UpdateStateListener(this) }

    init {
        // distinctUntilChanged skips consecutive equal configs, so the reset runs once per change
        // to NO_UPDATE rather than on every emission.
        updateRepository.distinctUntilChanged().onEach { config ->
            if (config.updateType == UpdateAvailability.NO_UPDATE) {
                // Resetting here means a later update offer starts again with a full allowance of
                // prompts.
                showCountStore.updateShowed.set(0)
                logger.fine { "clear update show count" }
            }
        }.launchIn(AppScopes.ioScope)
    }

    suspend fun needUpdateApp(): Boolean {
        // first() suspends until the flow emits and then takes only that value.
        val config: AppUpdateConfig = updateRepository.first()

        return config.updateType != UpdateAvailability.NO_UPDATE
    }

    suspend fun startUpdate(launcher: ActivityResultLauncher<IntentSenderRequest>): Boolean {
        val config: AppUpdateConfig = updateRepository.first()
        val updateType = when (config.updateType) {
            UpdateAvailability.IMMEDIATE -> AppUpdateType.IMMEDIATE
            UpdateAvailability.FLEXIBLE -> AppUpdateType.FLEXIBLE
            // Returning false here stops before any call to Play.
            UpdateAvailability.NO_UPDATE -> return false
        }
        // Any exception from the Play query is logged and treated as no update instead of being
        // propagated.
        val updateInfo = runCatching { getAppUpdateManager().requestAppUpdateInfo() }.onFailure {
            logger.warn(it) { "failed to check for update" }
        }.getOrNull() ?: return false

        // A finished flexible download needs installing rather than another prompt, so the method
        // records that state and returns false.
        if (updateType == AppUpdateType.FLEXIBLE && updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            logger.config { "update already downloaded and ready to install" }
            updateDownloaded = true

            return false
        }

        // The prompt is shown at most config.updateShowCount times; with showCount 3 and three prior
        // shows, no dialog appears.
        if (showCountStore.updateShowed.get() >= config.updateShowCount) {
            logger.config { "unable to show update: exceeds updateShowCount" }

            return false
        }
        // Play's availability and its allowed types must both fit the config; for example, a
        // config of IMMEDIATE while Play allows only FLEXIBLE ends in the else branch with false.
        if (updateInfo.updateAvailability() == com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(
                updateType
            )
        ) {
            if (!ConnectionManager.getInstance(context).isNetworkAvailable()) {
                logger.config { "unable to show update: no internet" }

                return false
            }

            if (updateType == AppUpdateType.FLEXIBLE) {
                // Registered before the flow starts so that install states are received; immediate
                // updates skip the listener.
                getAppUpdateManager().registerListener(updateListenerLazy.value)
            }

            // A thrown exception becomes false; otherwise the value is the Boolean that
            // startUpdateFlowForResult returns.
            val flowStarted = runCatching {
                getAppUpdateManager().startUpdateFlowForResult(
                    updateInfo,
                    launcher,
                    AppUpdateOptions.newBuilder(updateType).build()
                )
            }.onFailure {
                logger.warn(it) { "failed to show update" }
            }.getOrDefault(false)

            if (flowStarted) {
                logger.config { "show update dialog. flexible = ${updateType == AppUpdateType.FLEXIBLE}" }
                // Only a started flow counts toward updateShowCount; with a limit of 3, a count of
                // 2 after this allows one more prompt.
                showCountStore.updateShowed.set(showCountStore.updateShowed.get() + 1)
            } else {
                logger.config { "unable to show update: flow not started" }

                // Removes the listener registered above when the flow did not start.
                getAppUpdateManager().unregisterListener(updateListenerLazy.value)
            }

            return flowStarted
        } else {
            logger.config { "unable to show update: no update available" }

            return false
        }
    }

    /**
     * The constructor reference is the factory handed to SingletonHolder, with Context as its
     * argument type.
     */
    companion object : SingletonHolder<AppUpdate, Context>(::AppUpdate)
}
