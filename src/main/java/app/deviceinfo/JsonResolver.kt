/*
 * Abstracts a source of one JSON primitive that may be absent.
 */
package app.deviceinfo

import com.google.gson.JsonPrimitive

/**
 * Gives a JSON value on each call; null when there is none.
 */
interface JsonResolver {
    fun resolve(): JsonPrimitive?
}
