/*
 * A closed set of steps, so a when over them can cover every case; Open names a fragment class
 * with optional arguments, and Deeplink carries an intent.
 */
package router

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * A navigation step the consent navigator sends to its router.
 */
sealed class NavigationEvent {
    data class Open(val screen: KClass<out Fragment>, val arg: Bundle?) : NavigationEvent()
    object Back : NavigationEvent()
    data class Deeplink(val intent: Intent) : NavigationEvent()
    object NavigateToMain : NavigationEvent()
}
