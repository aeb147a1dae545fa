/*
 * Preferences that AppliesProvider uses as stores for the server-provided region, source, vendor
 * list version and specification.
 */
package app.consent

import app.preferences.Preference

interface RemoteSettings {

    val gdprSpecification: Preference<Int>

    val gdprVendorListVersion: Preference<Int>

    val regionSource: Preference<ConsentSource>

    val region: Preference<ConsentRegion>
}
