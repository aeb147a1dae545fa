/*
 * Event handler that acts only when the consent manager's region detector reports a SERVER consent
 * source; the event is cast and not read further.
 */
package consent4;

import base.Event;
import kotlin.Unit;

import app.consent.ConsentSource;

import kotlin.jvm.functions.Function1;

public final class ServerModeHandler implements Function1 {
    public final ConsentManager2 owner;

    public ServerModeHandler(ConsentManager2 consentManager2) {
        this.owner = consentManager2;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        Event event = (Event) obj;
        ConsentManager2 consentManager2 = this.owner;
        // Any other source returns Unit with no effect. For server sources, a consent that is
        // already accepted is silently rejected, while one not yet accepted only has its
        // identifiers updated.
        if (consentManager2.regionDetector.getSource() == ConsentSource.SERVER) {
            if (consentManager2.isConsentAccepted()) {
                consentManager2.silentReject();
            } else {
                consentManager2.updateIdentifiers();
            }
        }
        return Unit.INSTANCE;
    }
}
