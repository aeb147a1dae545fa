/*
 * @Volatile makes a set visible to later gets on other threads; a read followed by a set is not
 * one atomic step.
 */
package store

/** A floor value that the custom floor reads and moves, shared with the loaders that request at it. */
class MutableFloorValue<T>(@Volatile private var value: T) {
    fun get(): T = value

    fun set(value: T) {
        this.value = value
    }

    override fun toString(): String = value.toString()
}
