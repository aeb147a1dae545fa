/*
 * Implements g by delegating a to g.b. buildMessage returns prefix followed by suffix's string
 * form.
 */
package app.formatter

import com.lormetix.adn.g.j_2
import com.lormetix.adn.h.g
import com.inmobi.media.i2

class MessageFormatter : g {
    override fun a(j: j_2): String {
        return g.b(j)
    }
    companion object {
        @JvmStatic
        fun buildMessage(value: String, expression: String, prefix: String, suffix: i2): String {
            val sb = StringBuilder(prefix)
            sb.append(suffix)
            return sb.toString()
        }
    }
}
