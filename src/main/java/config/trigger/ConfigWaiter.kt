/*
 * Runs one config update through the owner with arguments null and false.
 */
package config.trigger

import io.ConfigUpdateTriggerManagerImpl

internal class ConfigWaiter(private val owner: ConfigUpdateTriggerManagerImpl) {

    suspend fun run() {
        owner.updateConfigIgnoreError(null, false)
    }
}
