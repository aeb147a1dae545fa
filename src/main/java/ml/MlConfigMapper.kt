package ml

import app.config.ConfigDto
import app.values.toBooleanWithDefault
import config2.ResponseMapper

class MlConfigMapper : ResponseMapper<ConfigDto, MlConfig> {

    override fun map(value: ConfigDto?): MlConfig {
        // A null DTO or any missing level of the response yields false.
        val isInterMlEnabled = value?.getAds()?.getInterstitial()?.getMlEnabled().toBooleanWithDefault(false)
        return MlConfig(isInterMlEnabled = isInterMlEnabled)
    }
}
