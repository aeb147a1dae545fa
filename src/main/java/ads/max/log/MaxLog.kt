package ads.max.log

import logging.Logger2

/** Logger of the AppLovin MAX loaders. */
object MaxLog : Logger2("MaxLog", "com.lorrafen.ads.max")
