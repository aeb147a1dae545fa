/*
 * Result that marks a no-fill for an ad type, saved through NoFillSaver.
 */
package app.metrics2

import com.lorrafen.ads.AdType

internal data class NoFill(
    val adType: AdType
) : AdResult
