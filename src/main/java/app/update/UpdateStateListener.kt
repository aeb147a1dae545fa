/*
 * Receives Play install-state changes for a flexible update started by AppUpdate and reports back
 * to it. A finished download sets AppUpdate.updateDownloaded. A finished, canceled or failed
 * update removes this listener from the manager.
 */
package app.update

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import logging.AppUpdateLogs.logger

/** слушатель изменения статуса обновления. необходим для получения информации о скачанном обновлении */
internal class UpdateStateListener(private val appUpdate: AppUpdate) : InstallStateUpdatedListener {

    @Suppress("DEPRECATION")
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // Progress states are ignored and not logged.
            InstallStatus.DOWNLOADING -> {
            }

            InstallStatus.DOWNLOADED -> {
                logger.config { "update downloaded and ready to install" }
                appUpdate.updateDownloaded = true
                // Unregisters through AppUpdate's same lazy instance, so the registered object
                // itself is removed and no later states arrive.
                appUpdate.getAppUpdateManager().unregisterListener(appUpdate.updateListenerLazy.value)
            }

            InstallStatus.CANCELED,
            InstallStatus.FAILED -> {
                // Canceled and failed updates also stop listening, and updateDownloaded stays
                // unchanged.
                appUpdate.getAppUpdateManager().unregisterListener(appUpdate.updateListenerLazy.value)
                logger.fine { "update state: $state" }
            }

            else -> logger.fine { "update state: $state" }
        }
    }
}
