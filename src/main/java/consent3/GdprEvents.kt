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

    /** The ad preferences' select-all went from [old] (null: mixed) to [new]. */
    fun trackAllToggled(old: Boolean?, new: Boolean)
}
