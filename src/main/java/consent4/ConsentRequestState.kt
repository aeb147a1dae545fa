/*
 * Inserting a constant before SHOW_OPT_IN_CONSENT shifts the ordinals, and with them the page the
 * screen opens.
 */
package consent4

/**
 * The next step of the consent flow. The order matters: the consent screen opens the ads page
 * for ordinal 1 and the opt-in page for ordinal 2.
 */
enum class ConsentRequestState {
    SHOW_EASY_CONSENT,
    SHOW_ADS_CONSENT,
    SHOW_OPT_IN_CONSENT,
    FINISH,
    BLOCKED_BY_AGATE,
}
