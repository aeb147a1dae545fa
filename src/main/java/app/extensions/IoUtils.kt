/*
 * Stream and reflection helpers: one reads a whole stream as UTF-8 text, the other maps primitive
 * classes to their wrapper classes.
 */
package app.extensions

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

internal object IoUtils {

    @JvmStatic
    fun InputStream.readText(): String {
            // use closes the reader, and with it the stream, even when reading throws.
            return BufferedReader(InputStreamReader(this, Charsets.UTF_8)).use { it.readText() }
        }

    /**
     * Returns the wrapper class of a primitive type, or [type] itself otherwise.
     */
    @JvmStatic
    fun boxedType(type: Class<*>): Class<*> {
        return when (type) {
            Int::class.javaPrimitiveType -> Int::class.javaObjectType
            Float::class.javaPrimitiveType -> Float::class.javaObjectType
            Byte::class.javaPrimitiveType -> Byte::class.javaObjectType
            Double::class.javaPrimitiveType -> Double::class.javaObjectType
            Long::class.javaPrimitiveType -> Long::class.javaObjectType
            Char::class.javaPrimitiveType -> Char::class.javaObjectType
            Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType
            Short::class.javaPrimitiveType -> Short::class.javaObjectType
            // The void type maps to Void; any class that is not primitive is returned unchanged.
            Void.TYPE -> Void::class.java
            else -> type
        }
    }

}
