/*
 * Holds a factory that builds config.Config from an Android Context.
 */
package config2

import android.content.Context
import config.Config

internal object ConfigConstructor {
    val FACTORY: (Context) -> Config = ::Config
}
