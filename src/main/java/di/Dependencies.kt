/*
 * Each instance builds a Gson once, which writes event parameters and sends Bundles through
 * BundleSerializer. The ETS sender is made only on first use.
 */
package di

import android.content.Context
import android.os.Bundle
import app.network.EtsEventSender
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lorrafen.analytics.ets.utils.BundleSerializer
import connection.ConnectionManager

/** What the instant ETS sends need: the JSON writer of event parameters and the ETS web client. */
internal class Dependencies(context: Context, appId: String) {

    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Bundle::class.java, BundleSerializer())
        .create()

    /**
     * lazy fetches the ConnectionManager and makes the sender on the first read, and does so once
     * even across threads.
     */
    val tracker: EtsEventSender by lazy { EtsEventSender(appId, ConnectionManager.getInstance(context)) }
}
