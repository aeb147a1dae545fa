/*
 * Keeps current Play Billing purchases and a purchase history in shared preferences as Gson JSON,
 * exposing each as a state flow seeded from storage. setPurchases emits a new list, which the
 * collector started in init turns into history updates via syncHistory, which then persists them
 * through setHistory.
 */
package billing.settings

import android.annotation.SuppressLint
import android.app.Application
import app.debug.BillingDebug
import app.extensions.getPrefs
import billing.entity.PurchaseInfo
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.lorrafen.billing.entity.PurchaseInfoSerializer
import com.lorrafen.billing.entity.PurchaseSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import concurrency.scope.CoroutineScopes.appScope
import java.util.logging.Level
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONException

internal class BillingSettings(application: Application) {

    /**
     * Custom adapters control how Purchase and PurchaseInfo are written and read for both stored
     * keys.
     */
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(Purchase::class.java, PurchaseSerializer())
            .registerTypeAdapter(PurchaseInfo::class.java, PurchaseInfoSerializer())
            .create()

    private val preferences =
            application.getPrefs("jK72NxXfzQJD3NNR")

    /**
     * Seeded from the stored JSON; when Gson yields null, as with nothing stored, it starts as an
     * empty list.
     */
    private val purchasesState = MutableStateFlow(
        gson.fromJson<List<Purchase>>(
            preferences.getString("HwS19UnvPMNUvqtF", null),
            PurchasesTypeToken().type
        ) ?: emptyList()
    )

    /** The current purchases. */
    internal val products get() = purchasesState

    /**
     * Seeded the same way from stored history, falling back to an empty set.
     */
    internal val historyState = MutableStateFlow<Set<PurchaseInfo>>(
        gson.fromJson<HashSet<PurchaseInfo>>(
            preferences.getString("CwdA49LYqH8sR8kS", null),
            HistoryTypeToken().type
        ) ?: LinkedHashSet()
    )

    /**
     * Product types by id, filled with the ids the game registers; an unknown id falls back to the
     * subscription type.
     */
    internal val productTypes = mutableMapOf<String, String>()

    /**
     * drop(1) skips the value loaded from storage, so only later emissions rebuild history;
     * StateFlow also skips values equal to the current one.
     */
    init {
        //Sync history with updated purchases, skipping the initially stored value
        purchasesState
            .drop(count = 1)
            .onEach { syncHistory(it) }
            .launchIn(appScope)
    }

    fun productTypeOf(sku: String): String =
        productTypes.getOrElse(sku) { BillingClient.ProductType.SUBS }

    /**
     * runCatching swallows every failure here, including from setHistory, so nothing is thrown
     * into the collector started in init.
     */
    private suspend fun syncHistory(purchases: List<Purchase>) {
        runCatching {
            BillingDebug.log(Level.FINE) { "Settings. Syncing history with update $purchases" }

            //Purchases that can't be parsed are skipped
            val updated = purchases.mapNotNull { purchase ->
                try {
                    PurchaseInfo(purchase.originalJson, purchase.signature, false)
                } catch (e: JSONException) {
                    null
                }
            }
            // Returning from the inline runCatching block exits syncHistory, so an update with no
            // parseable purchases leaves history untouched.
            if (updated.isEmpty()) return

            //Copy history items to mutable set
            val history = mutableSetOf<PurchaseInfo>().apply {
                addAll(historyState.value)
            }

            // Matching uses PurchaseInfo equality; an equal entry is replaced and its archived
            // flag carried over, e.g. history [A archived, B] plus update A' gives [B, A'
            // archived], since re-adding moves it last.
            updated.forEach { item ->
                //Remove outdated version of same item, but keep archived state from it
                history.indexOf(item)
                    .takeIf { it >= 0 }
                    ?.let { index ->
                        val outdated = history.elementAt(index)
                        outdated
                            .takeIf { it.isArchived }
                            ?.let { item.isArchived = true }

                        history.remove(outdated)
                    }

                //Add updated/new item
                history.add(item)
            }

            //Store new history
            setHistory(history)
        }
    }

    /**
     * Emits before writing, so collectors see the new history before commit finishes the
     * synchronous write; commit's result is ignored.
     */
    @SuppressLint("ApplySharedPref")
    internal suspend fun setHistory(history: Set<PurchaseInfo>) {
        historyState.emit(history)

        preferences.edit().apply {
            putString("CwdA49LYqH8sR8kS", gson.toJson(history))
            commit()
        }

        BillingDebug.log(Level.FINE) { "Settings. Saved history $history" }
    }

    @SuppressLint("ApplySharedPref")
    internal suspend fun setPurchases(purchases: List<Purchase>) {
        // This emission triggers syncHistory through the init collector, which runs in appScope
        // alongside the write below.
        purchasesState.emit(purchases)

        preferences.edit().apply {
            putString("HwS19UnvPMNUvqtF", gson.toJson(purchases))
            commit()
        }

        BillingDebug.log(Level.FINE) { "Settings. Saved purchases $purchases" }
    }

    /**
     * Captures the generic List<Purchase> type for Gson, which erasure would otherwise hide.
     */
    private class PurchasesTypeToken : TypeToken<List<Purchase>>()

    private class HistoryTypeToken : TypeToken<HashSet<PurchaseInfo>>()
}
