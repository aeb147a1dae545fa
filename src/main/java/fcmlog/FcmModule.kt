package fcmlog

import logging.Logger2

/** Logger of the FCM module. */
object FcmModule : Logger2("FcmModule", "com.lorrafen.fcm")
