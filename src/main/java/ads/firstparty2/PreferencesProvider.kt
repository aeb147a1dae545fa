/*
 * Lazily builds the per-network preference storage for FirstPartyDataBase, bound to the app-wide
 * coroutine scope.
 */
package ads.firstparty2

import android.content.Context
import app.extensions.getPrefs
import app.scopes.AppScopes
import java.util.Locale
import yo.DoubleLifetimeStorage

internal class PreferencesProvider(
    private val context: Context,
    private val owner: FirstPartyDataBase,
) : () -> DoubleLifetimeStorage {

    override fun invoke(): DoubleLifetimeStorage {
        // Locale.ROOT keeps the upper-cased file name the same on every device locale.
        val preferencesName = "com.lorrafen.ads.FIRST_PARTY_DATA_${owner.network.networkName.uppercase(Locale.ROOT)}"

        return DoubleLifetimeStorage(
            persistent = context.getPrefs(preferencesName),
            scope = AppScopes.scope
        )
    }
}
