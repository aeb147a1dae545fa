/*
 * Maps a possibly null ConfigDto to a non-null result of type T.
 */
package config2

import app.config.ConfigDto

interface ResponseMapper<out T : Any> {

    fun map(config: ConfigDto?): T
}
