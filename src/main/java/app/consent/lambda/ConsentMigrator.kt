/*
 * Groups six unrelated one-argument bodies behind one class, and the kind field picks which one
 * each invoke runs. Kind 0 builds an easy-flow view model factory for a fragment, kind 4 raises a
 * closed event on an API client for a failure, and kinds above 4 migrate the stored ads partner
 * list when partners change. The migration reads the store's status and both stored infos, builds
 * a new partner map or none, and writes it back only when one was built.
 */
package app.consent.lambda

import androidx.compose.foundation.text.SecureTextFieldController
import androidx.compose.ui.focus.FocusState
import androidx.fragment.app.Fragment
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import client.ApiClient
import clientevents.ClientEvents
import easyflow.EasyFlowViewModelFactory
import engine.EngineConfig
import logging.ConsentLog
import consent.navigation2.ConsentRouterImpl
import partners.AdsPartner
import partners.AdsPartnerListStateInfo
import sync.ConsentStatus
import app.consent4.ConsentSyncController
import sync.StateUpdates
import consent3.GdprEventTracker
import java.util.logging.Level

class ConsentMigrator(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * This constructor ignores the config and always selects kind 4 for the given client.
     */
    constructor(client: ApiClient, config: EngineConfig) : this(client, 4)

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val factory = target as ConsentFragmentFactory
                val fragment = p as Fragment
                val consent = factory.consent
                EasyFlowViewModelFactory(
                    fragment,
                    ConsentRouterImpl(consent.navigator),
                    consent.components.consentManager,
                    GdprEventTracker(consent.eventParams(), factory.analytics),
                    consent.components.eventLogger,
                )
            }
            // Kinds 1 to 3 only cast and forward to helpers, so a target or argument of the wrong
            // type fails with a ClassCastException.
            1 -> SecureTextFieldController.a(target as SecureTextFieldController, p as FocusState)
            2 -> AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.C(
                target as String,
                p as SupportSQLiteDatabase,
            )
            3 -> com.moloco.sdk.internal.publisher.n.a(
                target as com.moloco.sdk.internal.publisher.n,
                p as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.a_2.a_3.c_2,
            )
            4 -> {
                val apiClient = target as ApiClient
                val error = p as Throwable?
                if (error != null) {
                    apiClient.events.raise(ClientEvents.closed)
                }
                Unit
            }
            else -> {
                val owner = target as ConsentSyncController
                // A null list throws here, before any store state is read.
                val partners = (p as List<AdsPartner>?)!!
                val partnerListFactory = owner.partnerListFactory
                val store = owner.consentStore
                val state = store.state as ConsentStatus
                val vendorListStateInfo = store.vendorListStateInfo
                val adsPartnerListStateInfo = store.adsPartnerListStateInfo

                val backedPartners = owner.vendorRepository.currentState().consents

                // For example, vendor ids a and b with only b backed as true give {b: true}.
                val filteredMap = owner.vendorIds
                    .filter { id -> backedPartners.containsKey(id) }
                    .associateWith { id -> backedPartners[id]!! }

                val log = ConsentLog.log
                val level = Level.CONFIG
                val enabled = log.enabled
                val logger = log.logger
                if (enabled) {
                    logger.log(
                        level,
                        "[ConsentMigrate] AdsPartnerList change detected, state=" + state +
                            ", has vendorListStateInfo=" + (vendorListStateInfo != null) +
                            ", has adsPartnerListStateInfo=" + (adsPartnerListStateInfo != null),
                    )
                }

                var migrated: AdsPartnerListStateInfo? = null
                // With no stored partner info, ordinals 1 and 2 build a fresh list with true or
                // false as the second argument, ordinals 0 and 3 migrate nothing, and any other
                // ordinal throws.
                if (adsPartnerListStateInfo == null) {
                    when (state.ordinal) {
                        0 -> Unit
                        1 -> migrated = partnerListFactory.create(partners, true)
                        2 -> migrated = partnerListFactory.create(partners, false)
                        3 -> Unit
                        else -> throw NoWhenBranchMatchedException()
                    }
                } else if (vendorListStateInfo != null) {
                    // Stored value by id, then by a matching alternative id, then by the vendor consent
                    val storedStates = adsPartnerListStateInfo.consents
                    // For example, a partner x with no stored value but an alternative id y stored
                    // as true maps to true; a partner with no match takes its vendor's filtered
                    // consent, else false.
                    val migratedStates = partners.associate { partner ->
                        val id = partner.id
                        val stored = storedStates[id]
                            ?: partner.alternativeIds.intersect(storedStates.keys).firstOrNull()
                                ?.let { storedStates[it] }
                        id to (stored ?: filteredMap[partner.vendorId] ?: false)
                    }
                    migrated = AdsPartnerListStateInfo(migratedStates)
                }
                // Nothing is written when partner info exists but vendor info does not.
                if (migrated != null) {
                    // The status is passed back as read, with the migrated list alongside it.
                    StateUpdates.updateState(store, state, null, null, migrated, 6)
                    if (log.enabled) {
                        logger.log(
                            level,
                            "[ConsentMigrate] AdsPartnerList migrated: " + adsPartnerListStateInfo + " -> " + migrated,
                        )
                    }
                }
                Unit
            }
        }
    }
}
