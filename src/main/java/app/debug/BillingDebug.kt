package app.debug

import logging.Logger2

/**
 * Billing module debug logger.
 */
internal object BillingDebug : Logger2("BillingModule", "com.lorrafen.billing")
