/*
 * Turns a JSON object whose values are strings into a map that keeps the object's entry order. A
 * Gson parse failure is logged at SEVERE when the logger is enabled and is not rethrown.
 */
package abtest

import abtestlog.AbTestLog
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonParseException
import java.util.LinkedHashMap
import java.util.logging.Level

internal class AbTestGroupParser {
    val parserLazy = lazy {
        Gson()
    }

    fun parseGroups(jsonString: String): LinkedHashMap<String, String> {
        val groupsMap = LinkedHashMap<String, String>()

        try {
            val jsonElement = JsonParser.parseString(jsonString)
            val jsonObject = jsonElement.asJsonObject

            for ((key, value) in jsonObject.entrySet()) {
                val group = value
                groupsMap[key] = group.asString
            }
        } catch (e: JsonParseException) {
            val log = AbTestLog.log
            val level = Level.SEVERE
            if (log.isEnabled) {
                log.logger.log(level, "Can not parse A/B test groups", e)
            }
        }

        return groupsMap
    }
}
