/*
 * Wraps a LinkedHashMap, so setting an existing key replaces its value without moving the key.
 */
package util

/**
 * A map whose keys keep their insertion order and can be read by index.
 */
class IndexedMap<K, V> {
    private val map = LinkedHashMap<K, V>()

    /**
     * A fresh copy on each read.
     */
    val keys: List<K> get() = map.keys.toList()
    val size: Int get() = map.size

    operator fun get(key: K): V? = map[key]

    operator fun set(key: K, value: V) {
        map[key] = value
    }

    fun remove(key: K): V? = map.remove(key)
}
