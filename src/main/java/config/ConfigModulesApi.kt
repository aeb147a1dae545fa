/*
 * Adds to ConfigApi the setters for the device id map and the installation id map.
 */
package config

/**
 * The config as the app start wires it: the ids sent with every config request.
 */
interface ConfigModulesApi : ConfigApi {
    fun setDeviceIds(ids: Map<String, String>)
    fun setInstallationIds(ids: Map<String, String>)
}
