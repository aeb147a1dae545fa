/*
 * Writes country to cached state under last_known_country, replacing any earlier value.
 */
package core.factory

internal class SaveCountryBlock(
    private val country: String,
    private val analytics: FairFaxAnalytics
) {
    suspend operator fun invoke() {
        analytics.cacheSource.state()
            .getString("last_known_country")
            .set(country)
    }
}
