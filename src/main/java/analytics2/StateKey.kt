package analytics2

/** The key of an analytics service in the consent's per-vendor map: the same type as analytics.AnalyticsService. */
typealias StateKey = analytics.AnalyticsService
