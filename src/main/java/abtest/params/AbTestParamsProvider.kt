/*
 * Holds the current A/B test parameter map; reading it before assignment throws.
 */
package abtest.params

public class AbTestParamsProvider {

    lateinit var params: Map<String, String>

}
