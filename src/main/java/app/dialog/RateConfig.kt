/*
 * Groups the store, analytics logger, result flow and version that both click listeners use.
 */
package app.dialog

import kotlinx.coroutines.flow.MutableSharedFlow
import rateanalytics.PopupStorage
import rate.RateStore

internal class RateConfig(
    val settings: RateStore,
    val logger: PopupStorage,
    val callbackSubject: MutableSharedFlow<Int>,
    val version: String
)
