package daltetra

import app.consent3.BaseConsentHolder
import app.consent3.ConsentSettings
import app.utils.Clock
import ri.DalteTraState

/**
 * Adds no behaviour of its own; all state handling comes from BaseConsentHolder.
 */
internal class DalteTraHolder(
    settings: ConsentSettings<DalteTraState>,
    clock: Clock,
) : BaseConsentHolder<DalteTraState>(settings, clock)
