/*
 * Builds each remote setting from the key factory under a fixed key and default, creating a new
 * preference object on every getter call. AppliesProvider reads each getter once, when it is
 * constructed.
 */
package app.consent

import app.consent.storage.PreferenceKeyFactory
import app.preferences.Preference

class RemoteSettingsImpl(
    val remoteConfig: PreferenceKeyFactory
) : RemoteSettings {

    override val gdprSpecification: Preference<Int>
        get() = remoteConfig.intPreference(
            WRONG_SPECIFICATION,
            "serverGdprVendorListSpecification"
        )
    override val gdprVendorListVersion: Preference<Int>
        get() = remoteConfig.intPreference(WRONG_VENDOR_VERSION, "serverGdprVendorListVersion")
    override val regionSource: Preference<ConsentSource>
        get() = remoteConfig.objectPreference("region_source", ConsentSource.MANUAL, SourceConverter())
    override val region: Preference<ConsentRegion>
        get() = remoteConfig.objectPreference("region", ConsentRegion.UNKNOWN, RegionConverter())

    private companion object {
        // These defaults apply before the server supplies a value: version -1 and specification 2.
        const val WRONG_VENDOR_VERSION = -1
        const val WRONG_SPECIFICATION = 2
    }
}
