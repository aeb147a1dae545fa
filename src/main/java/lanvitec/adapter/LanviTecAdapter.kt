/*
 * Exposes the view router behind ViewRouterApi, built from a consent navigator.
 */
package lanvitec.adapter

import consent.navigation.ConsentNavigator
import router.ViewRouter
import router.ViewRouterApi

internal class LanviTecAdapter(consentNavigator: ConsentNavigator) : ViewRouter(consentNavigator), ViewRouterApi
