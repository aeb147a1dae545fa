/*
 * Success returns true from getResult even with a null config; NotModified always returns false.
 */
package store

import app.config.ConfigDto

/**
 * Answer to a config request: a new config, or the stored one kept.
 */
sealed class ConfigResponse {

    /** True when a new config was received. */
    abstract fun getResult(): Boolean

    class Success(val config: ConfigDto?) : ConfigResponse() {
        override fun getResult() = true
    }

    /**
     * data object gives a readable toString and one shared instance.
     */
    data object NotModified : ConfigResponse() {
        override fun getResult() = false
    }
}
