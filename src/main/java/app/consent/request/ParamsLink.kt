/*
 * Supplies text by joining the params with a comma and a space, so ["a", "b"] yields "a, b".
 */
package app.consent.request

import uitext.ResourceProvider

/**
 * The custom middle part of the ads consent text: the page's params, listed.
 */
internal class ParamsLink(val params: List<String>, val kind: Int) : (ResourceProvider) -> CharSequence {
    override fun invoke(resourceProvider: ResourceProvider): CharSequence = params.joinToString(", ")
}
