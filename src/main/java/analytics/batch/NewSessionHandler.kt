/*
 * Called with a new started session for the owning clean-up controller; it only logs through the
 * owner's logger.
 */
package analytics.batch

import java.util.logging.Level

internal class NewSessionHandler(
    private val owner: CleanUpOutdatedEventControllerImpl,
){
    suspend operator fun invoke(
        nsi: Int,
    ) {
        owner.logger.log(Level.INFO) { "[CLEAN] New started session received" }
    }
}
