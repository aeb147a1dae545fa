/*
 * Send methods return these values instead of throwing; only OK leads the repository to delete the
 * events it sent.
 */
package result

/** How an ETS send ended: sent, switched off, skipped for a missing connection, server, ad id or events, or failed. */
internal enum class EtsResult {
    OK,
    DISABLED,
    ERROR_CONNECTION_NOT_AVAILABLE,
    ERROR_SERVER_NOT_AVAILABLE,
    ERROR_NO_AD_ID,
    ERROR_NO_EVENTS,
    ERROR_UNKNOWN,
}
