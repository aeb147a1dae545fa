package protectionlog

import logging.Logger2

/** Logger of the click protection feature. */
object CCProtectionLog : Logger2("CCProtectionLog", "com.lorrafen.ads.ccprotection")
