/*
 * The object itself is the logger; instance returns it to callers that need a Logger2 value.
 */
package rewarded

import logging.Logger2

/**
 * Logger of the rewarded module; ModulesLogger sets its level with the others.
 */
internal object RewardedModule : Logger2("RewardedModule", "com.lorrafen.ads.rewarded") {
    val instance: Logger2 get() = this
}
