/*
 * Wraps a Kotlin boolean function as an RxJava Predicate, forwarding each test call.
 */
package consent4

class PredicateAdapter2<T : Any>(
    @Suppress("MemberVisibilityCanBePrivate")
    private val delegate: Function1<T?, Boolean>
) : io.reactivex.functions.Predicate<T> {
    override fun test(t: T): Boolean {
        return delegate(t)
    }
}
