package networklog

import logging.Logger2

/** Logger of the Facebook network consent. */
object FacebookLog : Logger2("FacebookLog", "com.lorrafen.ads.facebook")
