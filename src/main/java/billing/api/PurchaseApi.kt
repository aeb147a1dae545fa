/*
 * Declares suspending calls for a config, a numbered page and sending an event.
 */
package billing.api

import analytics.events2.FairFaxEvent

internal interface PurchaseApi {

    suspend fun fetchConfig(): Any?

    suspend fun sendRequest(fairFaxEvent: FairFaxEvent)

    suspend fun loadPage(page: Int): Any?

}
