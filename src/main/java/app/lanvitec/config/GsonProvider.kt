/*
 * Function object that builds a new Gson on each call, with InvalidTypeParserFactory registered.
 */
package app.lanvitec.config

import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class GsonProvider : () -> Gson {
    override fun invoke(): Gson = GsonBuilder()
        .registerTypeAdapterFactory(InvalidTypeParserFactory())
        .create()
}
