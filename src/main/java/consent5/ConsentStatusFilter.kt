/*
 * Adapts ConsentStatusCheck to the g predicate interface, casting each value to a Pair first.
 */
package consent5

import mx.g

class ConsentStatusFilter(
    val statusCheck: ConsentStatusCheck,
) : g<Any> {

    override fun test(value: Any): Boolean {
        return statusCheck.invoke(value as Pair<*, *>)
    }
}
