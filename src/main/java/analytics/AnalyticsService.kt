/*
 * Lists the services the user consents to one by one; the companion turns a consent map into
 * lowercase names with 1 or 0, so FIREBASE allowed gives firebase=1.
 */
package analytics

/**
 * The analytics services the user can consent to one by one.
 */
enum class AnalyticsService {
    ADJUST,
    FIREBASE,
    FACEBOOK,
    ETS,
    FAIRFAX;

    companion object {
        /** The per-service consent as the events-table request sends it: service name to 1 or 0. */
        fun toEventInfoGDPR(states: Map<AnalyticsService, Boolean>): Map<String, Int> =
            states.entries.associate { (service, allowed) -> service.name.lowercase() to if (allowed) 1 else 0 }
    }
}
