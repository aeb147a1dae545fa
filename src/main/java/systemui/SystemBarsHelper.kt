/*
 * Makes the window draw edge to edge behind transparent status and navigation bars, and picks dark
 * or light bar icons. Darkness comes from the argument or, when it is null, from a theme
 * attribute. Below API 30, on devices whose Build class has hasSmartBar, and on Xiaomi, the
 * deprecated systemUiVisibility flags are used; otherwise WindowInsetsController is used.
 * updateSystemBars only forwards to the extension.
 */
package systemui

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.extensions.resolvesThemeAttribute
import com.lorrafen.cross.logic.puzzle.R

/**
 * Allows to set status bar behavior and style.
 * System bars behavior depends on android version and device manufacturer.
 *
 * @param isDarkStatusBar set dark status bar or not. If not specified, will be observed from
 * theme.
 */
fun FragmentActivity.applyStatusBarStyle(isDarkStatusBar: Boolean?) {
    val window = window
    val isTransparentSdk30 = resources.getBoolean(R.bool.eb_consent_fullscreen)
    val isDarkStatusBar = isDarkStatusBar ?: run {
        // When eb_consent_fullscreen is false, the darkBackground attribute decides; when it is
        // true, darkTheme decides.
        if (!isTransparentSdk30) resolvesThemeAttribute(R.attr.eb_consent_darkBackground)
        else resolvesThemeAttribute(R.attr.eb_consent_darkTheme)
    }

    var isPreApi30 = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || run {
        try {
            // This is only a reflection lookup that never invokes the method. The method's
            // presence alone forces the legacy path.
            Build::class.java.getMethod("hasSmartBar")
            true
        } catch (e: NoSuchMethodException) {
            false
        }
    }

    isPreApi30 = isPreApi30 || Build.MANUFACTURER == "Xiaomi"
    if (isPreApi30) {
        @Suppress("DEPRECATION")
        window.decorView.run {
            // Lays content out behind both system bars with stable insets.
            systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        // Lets the window paint the bar backgrounds itself, which the transparent colours set
        // below rely on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // A light background gets the LIGHT flags, which make bar icons dark. They are OR-ed onto
        // the current value so the layout flags survive.
        if (!isDarkStatusBar) {
            // light background, dark status bar
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    window.decorView.systemUiVisibility
                            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
            @Suppress("DEPRECATION")
            window.decorView.run {
                systemUiVisibility = (systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            }
        } else {
            // dark background, light status bar
            @Suppress("DEPRECATION")
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
        }
    } else {
        // Content then extends under the bars unless views apply insets.
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.run {
            show(WindowInsets.Type.systemBars())
            // The mask limits the change to the light-status-bar bit. 0 clears it for a dark
            // background, and the flag sets it for a light one.
            setSystemBarsAppearance(
                if (isDarkStatusBar) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            setSystemBarsAppearance(
                if (isDarkStatusBar) 0
                else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
        }
    }

    // Runs on both paths, so the content drawn behind the bars shows through.
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
    // From API 29, turns off the system contrast scrim so the bars stay fully transparent.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}

/**
 * Sets the system bars' style for the consent activity; the theme decides darkness when
 * [isDarkTheme] is null.
 */
fun updateSystemBars(activity: FragmentActivity, isDarkTheme: Boolean?) =
    activity.applyStatusBarStyle(isDarkTheme)
