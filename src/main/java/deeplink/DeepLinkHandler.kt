/*
 * Handles incoming intents by switching the sandbox config name for sampleapps links whose host
 * starts with sandbox_.
 */
package deeplink

import android.content.Intent
import config.Config
import config.ConfigApi as SetSandboxEnvironmentService
import app.broadcast.IntentListener

class DeepLinkHandler : IntentListener {

    /**
     * Config.getInstance is not called until the first matching link reaches it.
     */
    private val sandboxService: SetSandboxEnvironmentService by lazy { Config.getInstance() }

    override fun onIntent(intent: Intent?) {
        if (intent == null) return
        val uri = intent.data ?: return
        if (uri.scheme != "sampleapps") return
        val host = uri.host ?: return
        if (host.startsWith("sandbox_")) {
            val configId = uri.getQueryParameter("id")
            sandboxService.setConfigName(configId)
        }
    }
}
