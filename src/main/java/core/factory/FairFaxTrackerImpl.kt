package core.factory

import android.content.Context

import config.FairFaxConfig

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class FairFaxTrackerImpl(
    context: Context,
    val apiKey: String,
    val hmacKey: String,
    val scope: CoroutineScope,
    val configFlow: StateFlow<FairFaxConfig>
) {
    /**
     * Built eagerly, while the delivery service is opened lazily on first use, such as insert,
     * sync or clear.
     */
    val storage = Consent.Compile(Consent.Local(this))
    val service by lazy { Consent.Delivery(context) }
}
