/*
 * Builds a test repository from the app context and the config singleton for that context.
 */
package abtest

import app.abtest.AbTestRepository
import appcontext.AppContext
import config.Config

/**
 * Builds the A/B test groups of the app's config; the app start must have set the context.
 */
object AbTestFactory {
    fun create(): AbTestRepository {
        // A null provider throws IllegalArgumentException with this message before any config is
        // read.
        val context = requireNotNull(AppContext.provider) { "App context is not set" }.getContext()
        return AbTestRepository(context, Config.getInstance(context))
    }
}
