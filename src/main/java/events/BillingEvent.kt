/*
 * The base payload is an empty JSON object, rebuilt on every read; subclasses override it.
 */
package events

import org.json.JSONObject

/**
 * An event of the billing module, sent to the game as a message of [type] carrying [paramsJson].
 */
open class BillingEvent(val type: String) {
    open val paramsJson: JSONObject
        get() = JSONObject()
}
