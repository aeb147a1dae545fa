/*
 * Returns the fragment it was built with, each time it is invoked.
 */
package app.consent.purposes

internal class OwnerProvider(private val owner: AdsPreferencesFragment) : () -> AdsPreferencesFragment {

    override fun invoke(): AdsPreferencesFragment {
        return this.owner
    }
}
