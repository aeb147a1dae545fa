/*
 * Process-wide mutable switch, off by default, held in a singleton object.
 */
package consent.adprefs

internal object DebugFlags {
    var enabled = false
}
