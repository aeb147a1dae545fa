/*
 * Called with a new config for the owning clean-up controller; it only writes an info log through
 * the owner's logger.
 */
package analytics.batch

import zalvatec.ZalvaTec
import java.util.logging.Level

internal class NewConfigHandler(
    private val owner: CleanUpOutdatedEventControllerImpl,
){
    suspend operator fun invoke(
        config: ZalvaTec,
    ) {
        owner.logger.log(Level.INFO) { "[CLEAN] New config received" }
    }
}
