package app.links

import router.Router

/**
 * Routing actions for links; callers depend on this interface rather than on the navigator that
 * implements it.
 */
interface LinkActions : Router {

    /**
     * Open url with the given title.
     */
    fun openUrl(title: String, url: String)

    /**
     * Open ads preferences in default mode.
     */
    fun openDefaultBrowser()

    fun openDefaultApp()

    /**
     * Open link with a view intent.
     */
    fun openInBrowser(url: String)

}
