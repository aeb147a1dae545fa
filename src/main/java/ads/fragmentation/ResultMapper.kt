package ads.fragmentation

import com.lorrafen.ads.fragmentation.PubnativeFragment

/**
 * action picks what is done: 0 sets test mode; any other value parses a "version,url" string.
 */
class ResultMapper(val action: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (action) {
            0 -> return PubnativeFragment.applyTestMode(value as Boolean)

            else -> {
                value as String
                val items = value.split(",")

                // Needs exactly two fields with a numeric version, e.g. "2.0, x" gives ("x", 2.0);
                // anything else gives null.
                if (items.size == 2) {
                    val version = items[0].trim().toDoubleOrNull()
                    val url = items[1].trim()
                    if (version != null) {
                        return Pair(url, version)
                    }
                }
                return null
            }
        }
    }
}
