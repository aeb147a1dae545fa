/*
 * Builds lazily computed values chosen by target, casting component to the type that branch needs.
 * AgateSettingsStore passes target 0.
 */
package app.stop

import ads.banner.BannerContainer
import android.content.Context
import com.inmobi.media.Yc
import storage.ConsentPrefs
import storage.migration.SharedPrefsMigrator

/**
 * Lazy initializer whose result is selected by [target].
 */
internal class LazySupplier(
    private val component: Any,
    private val target: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (target) {
            // Target 0 expects a Context and returns ConsentPrefs. It copies the legacy
            // SharedPreferences of the same name whenever the "_es_migrated_" flag reads false.
            0 -> {
                val context = component as Context
                val prefs = ConsentPrefs(context, "com.lorrafen.consent.CONSENT_SETTINGS_AGATE")
                if (!prefs.getBoolean("_es_migrated_", false)) {
                    val legacyPreferences = context.getSharedPreferences(
                        "com.lorrafen.consent.CONSENT_SETTINGS_AGATE", Context.MODE_PRIVATE
                    )
                    SharedPrefsMigrator.migrate(legacyPreferences, prefs)
                }
                prefs
            }

            // Target 1 expects a BannerContainer, detaches and destroys each of its views, and
            // returns Unit; a null slot skips only the unregister step.
            1 -> {
                val container = component as BannerContainer
                for (view in container.views) {
                    container.slot?.unregister(view)
                    view.setRequestListener(null)
                    view.destroy()
                }
                Unit
            }

            else -> Yc.e(component as Yc)
        }
    }

}
