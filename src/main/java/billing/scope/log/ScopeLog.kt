package billing.scope.log

import logging.Logger2

/** Logger of the billing coroutine scopes. */
object ScopeLog : Logger2("ScopeLog", "com.lorrafen.billing.scope")
