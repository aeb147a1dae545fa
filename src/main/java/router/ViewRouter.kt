/*
 * Open so that screen routers can extend it; back navigation goes straight to the navigator.
 */
package router

import consent.navigation.ConsentNavigator

/**
 * Base of a screen's router: the screen navigates through [navigator].
 */
internal open class ViewRouter(val navigator: ConsentNavigator) : ViewRouterApi {

    override fun goBack() {
        navigator.goBack()
    }
}
