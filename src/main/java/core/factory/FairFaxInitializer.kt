/*
 * Builds a dependency chosen by an integer type code from an untyped argument. Code 0 expects a
 * FairFaxAnalytics and returns the remote repository it uploads through. Any other code throws.
 */
package core.factory

import analytics.fairfax.FairFaxHost
import analytics.fairfax.FairFaxRemoteRepositoryImpl
import analytics.fairfax.GlobalParams
import payload.PayloadPolicy
import java.util.logging.Level
import analytics4.AnalyticsModule

internal class FairFaxInitializer(
    private val arg: Any,
    private val type: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                val analytics = arg as FairFaxAnalytics
                // A key-loading failure is logged at SEVERE and then rethrown, so the caller
                // building the repository receives the exception.
                val keys = runCatching { analytics.keysRepository.loadCredentials() }.getOrElse {
                    val log = AnalyticsModule.log
                    if (log.enabled) {
                        log.logger.log(
                            Level.SEVERE,
                            "[FAIRFAX]: FAILED TO LOAD KEYS, REMOTE REPOSITORY UNAVAILABLE [${it.message}]",
                        )
                    }
                    throw it
                }

                // Reads configState.value once, at build time, and passes it to the repository.
                return FairFaxRemoteRepositoryImpl(
                    config = analytics.configState.value,
                    baseParamsResolver = GlobalParams(analytics.context),
                    payloadPolicy = PayloadPolicy(FairFaxHost.eventsUrl, keys.apiKey, keys.hmacKey),
                )
            }

            else -> throw IllegalArgumentException("No dependency of type $type")
        }
    }
}
