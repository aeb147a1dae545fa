/*
 * Adds the ids that other code sets on this handler to each event that passes through; an id that
 * is still empty is left out of the event.
 */
package providers

import repository.Event
import ue.EventHandler

/** Keeps the current ad id and user id and adds them to each ETS event once known. */
internal class EtsApiLoader : EventHandler {
    @Volatile
    var adId: String = ""

    @Volatile
    var userId: String = ""

    override suspend fun handle(event: Event) {
        if (adId.isNotEmpty()) event.data.putString("adid", adId)
        if (userId.isNotEmpty()) event.data.putString("user_id", userId)
    }
}
