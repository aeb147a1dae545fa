/*
 * Contract for per-network first-party data: eligibility and enabled flags, plus a snapshot store.
 */
package ads.firstparty2

import h7.SnapshotStore

interface FirstPartyData {
    var isEligible: Boolean
    var isEnabled: Boolean
    val snapshotStore: SnapshotStore
}
