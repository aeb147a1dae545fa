/*
 * Contract for reading the held consent decision, stamping the TCF modification time, and storing
 * a decision together with the choices behind it.
 */
package gdpr

import app.consent4.ConsentState
import app.consent4.GdprConsentStateInfo
import io.reactivex.Single

/**
 * Read side of the GDPR (ads) consent decision, and the recording of a decision with its choices.
 */
interface GdprConsentApi {
    /**
     * The decision as held now, read without waiting.
     */
    val state: ConsentState

    /** The decision with the choices it was recorded with (both parts null while none is). */
    fun consentStates(): Single<Pair<ConsentState, GdprConsentStateInfo>>

    /** Marks the TCF consent as modified now, before a decision is recorded. */
    fun commit()

    /** Stores [state] with the purposes', vendors' and ads partners' choices it was made with. */
    fun record(state: ConsentState, info: GdprConsentStateInfo)
}
