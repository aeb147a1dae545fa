package analytics

/**
 * The analytics services the user can consent to one by one.
 */
enum class AnalyticsService {
    ADJUST,
    FIREBASE,
    FACEBOOK,
    ETS,
    FAIRFAX
}
