/*
 * Returns the manager's current consent store state, ignoring its Unit argument.
 */
package privacy.consent

import ri.DalteTraState

internal class ConsentStateSelector(private val manager: EPrivacyConsentManager) : (Unit) -> DalteTraState {

    override fun invoke(it: Unit): DalteTraState = manager.consentStore.state
}
