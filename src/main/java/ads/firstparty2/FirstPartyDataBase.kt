/*
 * Shared base for per-network first-party data that persists the enabled and eligible flags, plus
 * a snapshot of when collection began. Turning enabled on, or turning eligible on while enabled
 * and with no snapshot, takes a snapshot. Turning enabled off, or turning eligible off while a
 * snapshot exists, clears it. Subclasses extend makeSnapshot to store extra baselines and must
 * call super.
 */
package ads.firstparty2

import android.content.Context
import androidx.annotation.CallSuper
import com.lorrafen.ads.AdNetwork
import lifecycle.session.SessionHolder
import logging.LogHolder
import yo.IntLifetimeStorage
import yo.LifetimeValue
import java.util.logging.Level

abstract class FirstPartyDataBase(
    network: AdNetwork.BaseAdNetwork,
    context: Context,
    protected val sessionTracker: SessionHolder,
) : FirstPartyData {

    val network: AdNetwork = network

    protected val preferences: IntLifetimeStorage
        get() = preferencesLazy.value

    /**
     * Preferences open on first access, which happens during construction at the fields below. The
     * provider reads network, so network must be initialized above them.
     */
    private val preferencesLazy: Lazy<IntLifetimeStorage> = lazy(PreferencesProvider(context, this))

    protected val firstPartyEnabledAt: LifetimeValue<Long> =
        preferences.getLong("first_party_data_enabled_at")
    protected val initialSessionId: LifetimeValue<Int> =
        preferences.getInt(0, "initial_session_id")
    private val eligible: LifetimeValue<Boolean> = preferences.getBoolean("eligible", false)
    private val enabled: LifetimeValue<Boolean> = preferences.getBoolean("enabled", false)

    override var isEligible: Boolean
        get() = eligible.get()
        set(value) {
            // Eligibility changes are ignored entirely while the feature is disabled.
            if (!isEnabled) return
            if (eligible.get() && !value && firstPartyEnabledAt.hasValue) {
                clearSnapshot()
            } else if (!eligible.get() && value && !firstPartyEnabledAt.hasValue) {
                makeSnapshot()
            }
            eligible.set(value)

            LogHolder.logger.log(Level.INFO) { "[FIRST_PARTY_DATA] [${network.networkName}] set isEligible = $value" }
        }

    override var isEnabled: Boolean
        get() = enabled.get()
        @CallSuper
        set(value) {
            if (enabled.get() && !value) {
                clearSnapshot()
            } else if (!enabled.get() && value) {
                makeSnapshot()
            }
            enabled.set(value)

            LogHolder.logger.log(Level.INFO) { "[FIRST_PARTY_DATA] [${network.networkName}] set isEnabled = $value" }
        }

    private fun clearSnapshot() {
        val enabled = enabled.get()
        val eligible = eligible.get()
        // clear() also wipes the two flags, so they are read first and written back; only the
        // snapshot values are lost.
        preferences.clear()
        this.enabled.set(enabled)
        this.eligible.set(eligible)

        LogHolder.logger.log(Level.INFO) { "[FIRST_PARTY_DATA] [${network.networkName}] clear snapshot" }
    }

    @CallSuper
    protected open fun makeSnapshot() {
        // Stores the start time that revenue queries filter by and the session that impression
        // limits compare against.
        firstPartyEnabledAt.set(System.currentTimeMillis())
        initialSessionId.set(sessionTracker.session.id)

        LogHolder.logger.log(Level.INFO) { "[FIRST_PARTY_DATA] [${network.networkName}] make snapshot" }
    }
}
