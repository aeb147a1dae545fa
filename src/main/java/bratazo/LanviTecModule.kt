package bratazo

import logging.Logger2 as Logger

/**
 * Logger for this module, tagged with the lanvitec package name.
 */
internal object LanviTecModule : Logger("LanviTecModule", "com.lorrafen.lanvitec")
