/*
 * Wraps one thread-safe boolean flag that starts enabled.
 */
package app.deviceinfo

import java.util.concurrent.atomic.AtomicBoolean

internal class FlagHolder {
    val enabled = AtomicBoolean(true)
}
