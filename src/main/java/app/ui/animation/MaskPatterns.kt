/*
 * Defines a top-level list of two j_2 values, one built from an escaped asterisk.
 */
package app.ui.animation

import app.text.j_2

val patterns = listOf(
    j_2("\\*"),
    j_2("\u25cf"),
)
