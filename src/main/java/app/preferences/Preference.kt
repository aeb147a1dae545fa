/*
 * Adds presence checks, removal and an RxJava observable of the value to the basic get-and-set
 * store.
 */
package app.preferences

import io.reactivex.Observable

/**
 * A stored value that can also tell whether it was ever set, be removed, and be observed.
 */
interface Preference<T> : PreferenceStore<T> {
    fun isSet(): Boolean
    fun delete()

    /**
     * Emits the current value on subscription and again after every change of the key.
     */
    fun asObservable(): Observable<T>
}
