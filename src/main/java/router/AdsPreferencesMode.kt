/*
 * Explicit values keep the int passed in the arguments stable.
 */
package router

/**
 * How the ad preferences screen opens; value is passed as KEY_OPEN_MODE.
 */
enum class AdsPreferencesMode(val value: Int) {
    DEFAULT(0),
    SHOW_LEGITIMATE_INTEREST(1),
}
