package version

import android.content.Context
import app.session.SessionTracker

/**
 * The app version the experiments run under, with the session tracker that counts its sessions.
 */
class VersionProvider(val context: Context, val session: SessionTracker)
