package vj

/**
 * Opens the consent flow's screens in the consent activity.
 */
interface Navigator {
    fun openEasyConsent(mode: EasyConsentOpenMode)
    fun openAdsConsent(mode: AdsConsentOpenMode)
    fun openOptInConsent()
    fun openBrowser(title: String, url: String)
    fun openBlockedByAgate()
}
