/*
 * Facade contract: the config flow providers exposed to callers.
 */
package privatra

import app.lanvitec.controller.ConfigFlowProviders

internal interface LanviTecProvider : ConfigFlowProviders
