package consent3

import gdpr.BaseGdprEvents

/**
 * Analytics hooks for the GDPR consent flow, on top of the base GDPR events.
 */
internal interface GdprEvents : BaseGdprEvents {

    fun acceptAds()

    fun acceptAdsAgain()

    fun acceptTerms()

    fun rejectAds()
}
