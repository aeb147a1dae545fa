/*
 * Turns billing result codes and arbitrary throwables into one exception type that carries a
 * numeric code and a readable message. fromCode takes the message from a fixed table, and wrap
 * passes existing instances through unchanged while giving every other error the developer-error
 * code.
 */
package billing

import com.android.billingclient.api.BillingClient

internal class BillingResponses : Exception {

    val code: Int

    constructor(code: Int, message: String?) : super(message) {
        this.code = code
    }

    /**
     * Only the code is printed, so the message is reachable only through the message property.
     */
    override fun toString(): String {
        return "BillingException{code=$code}"
    }

    internal companion object {
        internal const val NO_ERROR = BillingClient.BillingResponseCode.OK
    }

    internal object BillingErrors {

        /**
         * @see [BillingClient.BillingResponseCode]
         */
        internal fun fromCode(code: Int): BillingResponses {
            // A code missing from the table, such as 9, still yields an instance, with the message
            // "unknown".
            val message = when (code) {
                6 -> "Fatal error during the API action"

                -2 -> "Requested feature is not supported by Play Store on the current device"
                -1 -> "Play Store service is not connected now - potentially transient state"
                // Even 0, equal to NO_ERROR, yields an exception object, so whether it is thrown
                // is up to the caller.
                0 -> "Success"
                1 -> "User pressed back or canceled a dialog"
                2 -> "Network connection is down"
                3 -> "Billing API version is not supported for the type requested"
                4 -> "Requested product is not available for purchase"
                5 -> "Developer error"
                7 -> "Failure to purchase since item is already owned"
                8 -> "Failure to consume since item is not owned"
                12 -> "A network error occurred during the operation"
                -3 -> "The request has reached the maximum timeout before Google Play responds"

                else -> "unknown"
            }
            return BillingResponses(code, message)
        }

        internal fun wrap(error: Throwable): BillingResponses {
            // An existing BillingResponses keeps its own code; any other throwable keeps only its
            // message, not its type or stack trace.
            val responses: BillingResponses = when (error) {
                is BillingResponses -> error
                else -> BillingResponses(
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                    error.message
                )
            }
            return responses
        }
    }
}
