/*
 * Renaming an entry also changes the preference key its version is stored under.
 */
package rateanalytics

/**
 * Rate popup events; the names are the analytics event names.
 */
@Suppress("EnumEntryName")
internal enum class RateEvent {
    rate_popup_shown,
    rate_popup_shown_rate,
    rate_popup_shown_later,
}
