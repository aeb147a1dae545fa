/*
 * Enumerates the cross-promo placements; value returns the same string as typeName.
 */
package ads.lanvitec

/**
 * The cross-promo placements; [typeName] is the name analytics reports.
 */
enum class AdType(val typeName: String) {
    MAIN("main"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded");

    val value: String get() = typeName
}
