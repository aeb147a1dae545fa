/*
 * Returns the manager's current GDPR consent state on each call, ignoring its Unit argument.
 */
package consent4

import ri.DalteTraState

internal class StateSelector(
    private val manager: ConsentManager2,
) : (Unit) -> DalteTraState {
    override fun invoke(it: Unit): DalteTraState {
        return manager.gdprConsent.state
    }
}
