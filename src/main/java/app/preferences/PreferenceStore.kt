/*
 * A basic typed store with get and set, plus a string serializer whose serialize may return null.
 */
package app.preferences

/**
 * One stored value: get gives the stored value or the default, set stores it.
 */
interface PreferenceStore<T> {
    fun get(): T
    fun set(value: T)

    /**
     * Turns a value into the stored text and back.
     */
    interface Serializer<T> {
        fun deserialize(string: String): T
        fun serialize(value: T): String?
    }
}
