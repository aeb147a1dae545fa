/*
 * @Volatile makes a new map assigned to either field visible to the next thread that reads it.
 */
package config.web

/**
 * The device and installation ids sent with each config request.
 */
internal class Identity {

    @Volatile
    var deviceIds: Map<String, String> = emptyMap()

    @Volatile
    var installationIds: Map<String, String> = emptyMap()

    /** The device id the request is made for; empty until the ids are known. */
    fun getDeviceId(): String = deviceIds.values.firstOrNull() ?: installationIds.values.firstOrNull().orEmpty()
}
