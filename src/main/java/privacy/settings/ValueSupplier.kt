/*
 * Returns a value chosen by kind: a view-model factory, a formatted screen resolution, or an
 * overlay placement.
 */
package privacy.settings

import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import androidx.lifecycle.ViewModelProvider
import app.ads.ccprotection.CCProtectionState
import app.deviceinfo.DeviceInfo
import app.extensions.getWindowManager

/**
 * kind selects how source is cast. If source does not match the branch for its kind, the cast
 * throws.
 */
class ValueSupplier(
    private val source: Any,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            // Yields the same factory that the fragment's viewModels delegate uses.
            0 -> {
                val fragment = source as PrivacySettingsFragment
                fragment.useCases.invoke(fragment) as ViewModelProvider.Factory
            }

            1 -> {
                val context = (source as DeviceInfo).context
                var point: Point? = null
                // Subtracts the navigation-bar and cutout insets from the window bounds. For
                // example, 1080x2400 bounds with a top inset of 80 and a bottom inset of 126 give
                // 1080x2194. Insets are counted even while the bars are hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    point = getWindowManager(context.applicationContext)
                        ?.currentWindowMetrics
                        ?.let { metrics ->
                            val insets = metrics.windowInsets
                                .getInsetsIgnoringVisibility(
                                    WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
                                )
                            val horizontal = insets.left + insets.right
                            val vertical = insets.top + insets.bottom

                            val bounds = metrics.bounds
                            Point(
                                bounds.width() - horizontal,
                                bounds.height() - vertical,
                            )
                        }
                } else {
                    // Before R, the size comes from the default display.
                    @Suppress("DEPRECATION")
                    point = getWindowManager(context)
                        ?.defaultDisplay
                        ?.run {
                            Point().also { size -> getSize(size) }
                        }
                }
                // point stays null when no window manager is found, and it is passed on to
                // formatResolution unchanged.
                DeviceInfo.formatResolution(point)
            }
            else -> (source as CCProtectionState.ZonedBannerOverlayState).place
        }
    }
}
