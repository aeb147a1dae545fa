package api

import android.content.Context

/** The ETS web API's setup for this app, built from the app's context. */
internal class EtsApiConfig(val context: Context)
