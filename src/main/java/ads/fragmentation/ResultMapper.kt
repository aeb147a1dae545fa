package ads.fragmentation

import com.lorrafen.ads.fragmentation.PubnativeFragment

/**
 * i picks the action: 0 sets test mode; any other value parses a "version,url" string.
 */
class ResultMapper(val i: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (i) {
            0 -> return PubnativeFragment.applyTestMode(p1 as Boolean)

            else -> {
                p1 as String
                val items = p1.split(",")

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
