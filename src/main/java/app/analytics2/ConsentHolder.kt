/*
 * Holds the latest ad consent, written by ConsentUpdateCallback and read by AdEventLoggerImpl.
 */
package app.analytics2

import consent4.ConsentInfo

internal class ConsentHolder {

    lateinit var consentAds: ConsentInfo
}
