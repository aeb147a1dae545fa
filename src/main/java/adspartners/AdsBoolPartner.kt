package adspartners

import androidx.annotation.StringRes

/**
 * An ads partner outside the IAB vendor list whose consent is one flag, kept under its [name];
 * [id] is the string resource of its shown name.
 */
data class AdsBoolPartner(
    val name: String,
    @StringRes val id: Int,
)
