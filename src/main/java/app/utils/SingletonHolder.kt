/*
 * Builds one shared instance on first request using double-checked locking, so arguments passed
 * after creation are ignored.
 */
package app.utils

open class SingletonHolder<T, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    fun requireValue(): T {
        requireNotNull(value)
        return value!!
    }

    fun getOrCreate(arg: A): T {
        return value ?: synchronized(this) {
            value ?: creator!!(arg).also {
                value = it
                // Dropping the creator lets the objects it captured be garbage-collected.
                creator = null
            }
        }
    }
}
