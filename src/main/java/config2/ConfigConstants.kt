/*
 * Holds a shared three-second timeout value for the config code.
 */
package config2

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object ConfigConstants {

    val timeout: Duration = 3.seconds
}
