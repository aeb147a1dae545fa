package app.auction

import androidx.annotation.MainThread
import impression.Bid
import kotlinx.coroutines.flow.Flow

interface AdInstance {

    val bid: Bid

    /**
     * Defaults to false unless an implementation overrides it.
     */
    val isExpired: Boolean
        get() = false

    val isRewarded: Boolean
        get() = false

    val isClickable: Boolean
        get() = false

    val lifecycle: Flow<Int>

    /** Tells the network its bid lost an auction; true when told. */
    fun notifyLoss() = false

    /**
     * Must be called on the main thread.
     */
    @MainThread
    fun destroy()
}
