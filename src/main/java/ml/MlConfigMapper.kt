/*
 * Reads ads.interstitial.mlEnabled from a possibly null ConfigDto through safe calls. Any null
 * link passes null to toBooleanWithDefault, whose default is false.
 */
package ml

import app.config.ConfigDto
import app.values.toBooleanWithDefault
import config2.ResponseMapper

class MlConfigMapper : ResponseMapper<MlConfig> {

    override fun map(value: ConfigDto?): MlConfig {
        val isInterMlEnabled = toBooleanWithDefault(false, value?.ads?.interstitial?.mlEnabled)
        return MlConfig(isInterMlEnabled = isInterMlEnabled)
    }
}
