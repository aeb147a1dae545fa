/*
 * Exposes two flows per ad format for stability tracking: the shown ad's info, which may be null,
 * and every load state.
 */
package app.auction

import ads.analytics.AdLoadStateInfo
import kotlinx.coroutines.flow.Flow

/** An ad format as the stability tracker follows it: the ad it shows (null when none) and its load states. */
internal interface AdProvider {
    fun observeCrashInfo(): Flow<AdLoadStateInfo?>
    fun observeLoadState(): Flow<AdLoadStateInfo>
}
