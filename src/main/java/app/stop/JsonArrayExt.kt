package app.stop

import org.json.JSONArray
import org.json.JSONObject

/** The array's items read as strings, in order (the cache whitelist's name lists). */
internal fun JSONArray.mapString(): List<String> = List(length()) { getString(it) }

/** The array's items read as JSON objects, in order (the cache whitelist's prefs entries). */
internal fun JSONArray.mapJSONObject(): List<JSONObject> = List(length()) { getJSONObject(it) }
