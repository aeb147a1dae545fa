package app.consent

/**
 * Response data mapped by parsing headers from Applies request.
 *
 * @property region user region.
 * @property gdprVendorListVersion gdpr vendor list version.
 * @property easyPostForce post-force flag of the response.
 * @property easyGdprForce gdpr-force flag of the response.
 * @property easyOptInForce opt-in force flag of the response.
 * @property easyAgate agate data.
 */
data class AppliesData(
    val region: ConsentRegion,
    val gdprVendorListVersion: Int,
    val easyPostForce: Boolean,
    val easyGdprForce: Boolean,
    val easyOptInForce: Boolean,
    val easyAgate: AGateConfig
)
