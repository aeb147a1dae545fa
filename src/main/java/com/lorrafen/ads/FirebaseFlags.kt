/*
 * Declares a single ad-source kind, MEDIATOR, for remote switches.
 */
package com.lorrafen.ads

/** The kinds of ad source a remote switch is for. */
enum class FirebaseFlags {
    MEDIATOR,
}
