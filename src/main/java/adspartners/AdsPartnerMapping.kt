package adspartners

/**
 * Links an AGAP partner to the IAB vendor it stands for, when it has one.
 */
data class AdsPartnerMapping(
    val partnerId: Int,
    val vendorId: Int?,
)
