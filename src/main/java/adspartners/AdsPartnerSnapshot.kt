package adspartners

/**
 * The ads partners' consent flags by partner name, as saved with the GDPR state.
 */
data class AdsPartnerSnapshot(val stateMap: Map<String, Boolean>)
