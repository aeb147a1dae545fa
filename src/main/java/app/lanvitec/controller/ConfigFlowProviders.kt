/*
 * Extends ConfigProviders with a flow of LanviTecAd values.
 */
package app.lanvitec.controller

import kotlinx.coroutines.flow.Flow
import ads.lanvitec.LanviTecAd

internal interface ConfigFlowProviders : ConfigProviders {
    val configFlow: Flow<LanviTecAd>
}
