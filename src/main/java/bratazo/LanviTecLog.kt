package bratazo

import logging.Logger2

/** Logger of the LanviTec requests. */
object LanviTecLog : Logger2("LanviTecLog", "com.lorrafen.lanvitec.web")
