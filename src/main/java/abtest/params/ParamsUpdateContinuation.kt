/*
 * Suspend entry point that replaces the provider's whole parameter map with the given one.
 */
package abtest.params

class ParamsUpdateContinuation(
    val provider: AbTestParamsProvider
) {

    suspend fun invoke(params: Map<String, String>) {
        this.provider.params = params
    }

}
