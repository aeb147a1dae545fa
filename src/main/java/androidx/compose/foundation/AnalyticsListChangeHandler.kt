/*
 * Acts as a single function object whose behaviour is fixed by kind at construction. Kinds 0 to 2
 * pass the captured value and the argument to static helpers, and kind 3 applies a captured
 * configuration to a builder. Any other kind rebuilds the stored analytics-list consent after the
 * list changes. It reads the GDPR store's state and saved per-item consents from the controller,
 * combines them with the stored purpose bits, and saves the result back under that same state.
 */
package androidx.compose.foundation

import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.g5_2
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.TraversableNode
import app.consent4.ConsentSyncController
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo
import consent.module.ConsentModule
import java.util.logging.Level
import kotlin.jvm.internal.o0
import nw.g
import ui.AnalyticsListMapper
import ui.AnalyticsListUtils

class AnalyticsListChangeHandler(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    /**
     * Each branch casts captured and p0 to the types its kind expects, so a mismatched pairing
     * throws ClassCastException instead of returning a value.
     */
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> ClickableKt.a(captured as o0, p0 as TraversableNode)
        1 -> CoreTextFieldKt.h(captured as LegacyTextFieldState, p0 as LayoutCoordinates)
        2 -> TextStringSimpleNode.e(captured as TextStringSimpleNode, p0 as MutableList<Any?>)
        3 -> {
            val configure = captured as g5_2
            val builder = p0 as g.a_2<*, *>
            configure.invoke(builder)
            Unit
        }
        else -> {
            val controller = captured as ConsentSyncController
            val list = p0 as List<AnalyticsData>
            val mapper = controller.analyticsListMapper
            val store = controller.gdprStore
            val state = store.state
            val stateInfo = store.getAnalyticsListStateInfo()
            val consentData = controller.consentRepository.getConsentData()
            var newStateInfo: AnalyticsListStateInfo? = null
            // Null when no consent data is stored or it carries no purposes, and that choice
            // decides which of the two rebuild paths below runs.
            val purposeBits = consentData?.purposes
            val logger = ConsentModule.log
            val level = Level.CONFIG
            // Checking isEnabled first means the message string is only built when CONFIG logging
            // is on.
            if (logger.isEnabled) {
                logger.logger.log(
                    level,
                    "[ConsentMigrate] AnalyticsList change detected, state=$state" +
                        ", analyticsListStateInfo=$stateInfo, purposes=$purposeBits" +
                        ", analyticsListStateInfo=$stateInfo",
                )
            }
            if (purposeBits == null) {
                // Without stored purposes the new state follows the consent state alone.
                when (state.ordinal) {
                    // Ordinals 0 and 3 leave newStateInfo null, so nothing is saved on this path.
                    0, 3 -> Unit
                    1 -> newStateInfo = mapper.fromList(list)
                    // Ordinal 2 builds the info straight from the purpose and legitimate-interest
                    // item sets, passing false as the third argument.
                    2 -> newStateInfo = AnalyticsListMapper.fromSets(
                        AnalyticsListUtils.purposeItems(list),
                        AnalyticsListUtils.legIntItems(list),
                        false,
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            } else {
                val purposeConsents = stateInfo.purposeConsents
                val legIntConsents = stateInfo.legIntConsents
                val purposeItems = AnalyticsListUtils.purposeItems(list)
                val legIntItems = AnalyticsListUtils.legIntItems(list)
                // Entries are keyed by each AnalyticsData, so equal items in the list collapse
                // into one entry that holds the last computed value.
                val purposeMap = list.associateWith { data ->
                    if (purposeItems.contains(data)) {
                        when (state.ordinal) {
                            0 -> false
                            1 -> true
                            2 -> false
                            // A previous refusal stays; otherwise every purpose has to be allowed.
                            3 -> if (purposeConsents[data] == false) {
                                false
                            } else {
                                // If the item's purposes are 1 and 3 and only bit 1 is set, the
                                // result is false; an item with no purposes gets true, since all()
                                // on an empty collection is true.
                                data.purposes.all { purposeBits.get(it) }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else {
                        // Items outside the purpose subset always map to false, whatever the
                        // state.
                        false
                    }
                }
                val legIntMap = list.associateWith { data ->
                    if (legIntItems.contains(data)) {
                        when (state.ordinal) {
                            0 -> false
                            1 -> true
                            2 -> false
                            // A previous refusal stays; otherwise every legitimate-interest purpose has to be allowed.
                            3 -> if (legIntConsents[data] == false) {
                                false
                            } else {
                                data.legIntPurposes.all { purposeBits.get(it) }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                    } else {
                        false
                    }
                }
                // This path always produces a non-null info, so a save always follows when purpose
                // bits exist.
                newStateInfo = AnalyticsListStateInfo(purposeMap, legIntMap)
            }
            if (newStateInfo != null) {
                // Saved under the state read before the rebuild, so the consent state itself is
                // left unchanged.
                store.saveAnalyticsListState(state, newStateInfo)
            }
            Unit
        }
    }
}
