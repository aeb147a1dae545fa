/*
 * Facade contract: the config providers exposed to the rest of the code.
 */
package privatra

import app.lanvitec.controller.ConfigProviders

internal interface LanviTecFacadeApi : ConfigProviders
