/*
 * Subclasses Logger2 to expose one shared instance, adsConsent, with a fixed source and package
 * name.
 */
package ads.consent

import logging.Logger2

internal class ConsentSource(sourceName: String, packageName: String) : Logger2(sourceName, packageName) {

    companion object {
        @JvmField
        val adsConsent = ConsentSource("AdsConsent", "com.lorrafen.ads.consent")
    }
}
