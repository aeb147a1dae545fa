package consentstate

/**
 * The AGAP partners' consent flags by partner id, with the version of the form they were saved in.
 */
data class PartnerConsentState(
    val consents: Map<Int, Boolean>,
    val version: Int = 1,
)
