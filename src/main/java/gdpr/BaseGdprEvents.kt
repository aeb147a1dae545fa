package gdpr

/**
 * Analytics hooks every GDPR consent screen has.
 */
interface BaseGdprEvents {
    /** A link of a consent text was tapped on the screen [source]. */
    fun logLinkClicked(url: String, source: String)

    /** The partners screen's select-all switch went from [old] (null: mixed) to [new]. */
    fun logSelectAllChanged(old: Boolean?, new: Boolean)
}
