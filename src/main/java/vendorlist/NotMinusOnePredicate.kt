/*
 * Predicate that accepts every index except -1, usable as an Int-to-Boolean function.
 */
package vendorlist

internal class NotMinusOnePredicate : Function1<Int, Boolean> {
    override fun invoke(index: Int) = index != -1
}
