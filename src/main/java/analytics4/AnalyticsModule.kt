package analytics4

import logging.Logger2

internal class AnalyticsModule(loggerTag: String, tag: String) :
    Logger2(loggerTag, tag) {

    companion object {
        /**
         * One shared instance with fixed tags, so every caller logs under the same logger tag.
         */
        val instance = AnalyticsModule(
            loggerTag = "AnalyticsModule",
            tag = "com.example.analytics"
        )

        // Callers reach the same logger under these names too.
        val log: AnalyticsModule get() = instance
        val logger: AnalyticsModule get() = instance
    }
}
