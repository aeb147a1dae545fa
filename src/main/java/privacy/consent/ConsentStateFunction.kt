package privacy.consent

import mx.f_2
import ri.DalteTraState

/**
 * Adapts the selector to f_2; inputs are assumed to be Unit, otherwise the cast throws.
 */
internal class ConsentStateFunction(private val selector: ConsentStateSelector) : f_2<Any, DalteTraState> {

    override fun apply(t: Any): DalteTraState = selector(t as Unit)
}
