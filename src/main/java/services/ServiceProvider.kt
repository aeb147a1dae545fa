/*
 * Provides AdComponents by forwarding every getter to component.components. Each call delegates
 * again, so results always follow what component.components returns at that moment.
 */
package services

import ads.AdConfig
import di.AdComponents
import storage.StorageSettings

class ServiceProvider(private val settings: StorageSettings, private val component: AdConfig) : AdComponents {

    override fun getStorage() = component.components.getStorage()

    override fun getNetwork() = component.components.getNetwork()

    override fun getSessionTracker() = component.components.getSessionTracker()

    override fun getUserProfile() = component.components.getUserProfile()

    override fun getRemoteConfig() = component.components.getRemoteConfig()

}
