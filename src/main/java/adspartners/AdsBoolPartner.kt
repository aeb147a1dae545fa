package adspartners

import androidx.annotation.StringRes

/**
 * An ads partner outside the IAB vendor list whose consent is one flag, kept under its [name];
 * [id] is the string resource of its shown name.
 */
data class AdsBoolPartner(
    val name: String,
    @StringRes val id: Int,
    /** Its description on the partners screen, its privacy policy link and its AGAP id if any. */
    @StringRes val descriptionResId: Int,
    val partnerLink: String,
    val agapId: Int?,
)
