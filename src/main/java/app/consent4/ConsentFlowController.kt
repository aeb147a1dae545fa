package app.consent4

import app.consent3.BaseConsentHolder
import app.consent3.ConsentSettings
import app.utils.Clock

/**
 * Holder of the GDPR consent decision; its writes keep the last-modified time as it was.
 */
abstract class ConsentFlowController(
    settings: ConsentSettings<ConsentState>,
    clock: Clock,
) : BaseConsentHolder<ConsentState>(settings, clock)
