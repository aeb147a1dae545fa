/*
 * Shares one game callback and one thread handler across the process; both are null until
 * registered, so senders must check for null.
 */
package bridge

import android.os.Handler
import com.lorrafen.unity.JavaMessageHandler

/**
 * Where UnityPlugin.UnityInit registers the game's callback and the handler of the thread the game
 * called from; the messages of every plug-in (unity.UnityMessage) go out through them.
 */
object MessageRegistry {
    @Volatile
    var handler: JavaMessageHandler? = null

    @Volatile
    var mainHandler: Handler? = null
}
