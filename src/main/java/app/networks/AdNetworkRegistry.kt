/*
 * Keeps the last consent in a volatile field that any thread can read, while only updateConsent
 * writes it.
 */
package app.networks

import consent4.ConsentInfo

/**
 * The ad networks' consent as last sent: AdNetworkConsentProviderImpl updates it once per consent change, after it has
 * reached every loaded network module.
 */
object AdNetworkRegistry {
    @Volatile
    var consent: ConsentInfo? = null
        private set

    fun updateConsent(consent: ConsentInfo) {
        this.consent = consent
    }
}
