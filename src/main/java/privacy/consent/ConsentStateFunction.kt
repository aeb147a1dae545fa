/*
 * Adapts ConsentStateSelector to an RxJava Function; input that is not Unit fails the cast.
 */
package privacy.consent

import io.reactivex.functions.Function
import ri.DalteTraState

internal class ConsentStateFunction(private val selector: ConsentStateSelector) : Function<Any, DalteTraState> {

    override fun apply(t: Any): DalteTraState = selector(t as Unit)
}
