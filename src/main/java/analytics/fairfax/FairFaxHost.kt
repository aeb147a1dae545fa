/*
 * Builds the FairFax events endpoint from a system property read on every access, falling back to
 * the local default; trailing slashes are trimmed before the path is appended.
 */
package analytics.fairfax

/**
 * Address of the FairFax analytics server, from the setting `lorrafen.analytics.url` (a system
 * property; the local analytics server sets it when it starts).
 */
internal object FairFaxHost {

    const val PROPERTY = "lorrafen.analytics.url"
    private const val DEFAULT_URL = "http://127.0.0.1:8181"

    val eventsUrl: String
        get() = System.getProperty(PROPERTY, DEFAULT_URL)!!.trimEnd('/') + "/fairfax/events"
}
