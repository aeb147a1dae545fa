/*
 * Builds the payload anew on each read, putting the response code under code and its text under
 * message.
 */
package events

import billing.BillingResponses
import org.json.JSONObject

/**
 * A failed billing call: the game gets the response code and its text.
 */
internal open class ErrorEvent(type: String, val error: BillingResponses) : BillingEvent(type) {
    override val paramsJson: JSONObject
        get() = JSONObject()
            .put("code", error.code)
            .put("message", error.message)
}
