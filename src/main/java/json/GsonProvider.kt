/*
 * A single shared Gson with default settings.
 */
package json

import com.google.gson.Gson

/** The one Gson the metrics' stored values are read and written with. */
object GsonProvider {
    val gson: Gson = Gson()
}
