/*
 * The reason the overlay over the banner is shown; used only inside click protection.
 */
package app.ads.ccprotection

/** Why the whole banner is covered: a new banner's click delay, or a click that stops further ones. */
internal enum class OverlayType {
    Delayed,
    Stopped,
}
