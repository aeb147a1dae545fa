/*
 * Stores each Age Signals result in the manager's state, then hands it to applyAgeSignalsResult.
 */
package app.stop

import com.google.android.play.agesignals.AgeSignalsResult
import kotlinx.coroutines.flow.update

/**
 * Age Signals result listener.
 */
internal class AgeSignalsResultHandler(
    private val manager: AgateManagerImpl
) : (AgeSignalsResult?) -> Unit {

    override fun invoke(result: AgeSignalsResult?) {
        manager.state.update {
            it.copy(ageSignalsResult = result)
        }
        // A null result throws here, after the state has already stored null.
        manager.applyAgeSignalsResult(result!!)
    }

}
