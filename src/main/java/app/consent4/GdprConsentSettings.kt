/*
 * Exposes the GPP section ids, the stored TCF modification time and the CMP SDK version.
 */
package app.consent4

import app.preferences.Preference

/**
 * The GDPR (TCF) settings the applies request sends along.
 */
interface GdprConsentSettings {
    val gppSid: String
    val tcfModifiedTimestamp: Preference<Long>
    val cmpSdkVersion: Int
}
