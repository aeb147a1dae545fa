/*
 * Entries carry fixed ints, so adding one never shifts the existing values.
 */
package router

/**
 * How the privacy settings screen opens; value is passed as KEY_OPEN_MODE.
 */
enum class PrivacyMode(val value: Int) {
    DEFAULT(0),
    NEW_LINK(1),
}
