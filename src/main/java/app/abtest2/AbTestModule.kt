/*
 * Defines one shared Logger2 instance with a fixed name and tag.
 */
package app.abtest2

import logging.Logger2

internal object AbTestModule : Logger2(
    name = "AbTestModule",
    tag = "com.lorrafen.abtest"
)
