package billing.log

import logging.Logger2

/** Logger of the billing report upload. */
object BillingLog : Logger2("BillingLog", "com.lorrafen.billing.report")
