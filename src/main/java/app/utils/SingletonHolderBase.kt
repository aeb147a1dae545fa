/*
 * Stores a creator and a volatile cached value and has no creation logic of its own.
 */
package app.utils

open class SingletonHolderBase<T, A>{

    var creator: ((A) -> T)? = null

    @Volatile
    var value: T? = null
}
