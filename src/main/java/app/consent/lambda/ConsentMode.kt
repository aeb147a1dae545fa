/*
 * Adding or reordering entries shifts the ordinals the start flow branches on, so a mode would
 * open another screen.
 */
package app.consent.lambda

/**
 * What the consent screen opens with. The order matters: the start flow branches on the ordinal
 * (0 the start-up flow, 1 a repeat of it, 2..3 privacy settings, 4 terms, 5 privacy policy,
 * 6 ad preferences, 7 opt-in preferences).
 */
enum class ConsentMode {
    NORMAL,
    UPDATE,
    PRIVACY_SETTINGS,
    PRIVACY_SETTINGS_NEW_LINK,
    TERMS,
    PRIVACY_POLICY,
    AD_PREFS,
    OPT_IN_PREFS,
}
