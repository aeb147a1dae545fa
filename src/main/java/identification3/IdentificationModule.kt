/*
 * A Logger2 subclass exposing one shared instance, IDENTIFICATION, built from fixed short and full
 * names.
 */
package identification3

import logging.Logger2

class IdentificationModule(shortName: String, name: String) : Logger2(shortName, name) {
    companion object {
        val IDENTIFICATION = IdentificationModule("IdentificationModule", "com.lorrafen.identification")
    }
}
