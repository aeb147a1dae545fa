/*
 * Stores each consent update into the shared ConsentHolder; a null update throws
 * NullPointerException instead of clearing it.
 */
package app.analytics2

import consent4.ConsentInfo

internal class ConsentUpdateCallback(
    private val consentHolder: ConsentHolder
) : Function1<ConsentInfo?, Unit> {

    override fun invoke(consentInfo: ConsentInfo?) {
        consentHolder.consentAds = consentInfo!!
    }
}
