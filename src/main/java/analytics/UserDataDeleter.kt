/*
 * Deletes the analytics data of every adapter as an RxJava Completable when the consent dialog
 * asks for it. Each adapter's deletion runs in its own child coroutine on the io dispatcher, and
 * the Completable finishes only after all of them have joined.
 */
package analytics

import android.content.Context
import app.flow2.AppDispatchers
import io.reactivex.Completable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxCompletable
import analytics4.AnalyticsModule
import lk.DeleteUserDataHandler as UserDataDeleteHandler

internal class UserDataDeleter(
    private val controller: AnalyticsControllerImpl,
    private val context: Context,
) : UserDataDeleteHandler {

    override fun deleteUserData(): Completable = rxCompletable(AppDispatchers.ioDispatcher) {
        controller.adapters.map { adapter ->
            launch {
                try {
                    AnalyticsModule.logger.fine { "Deleting data for ${adapter.key}" }
                    adapter.deleteAnalyticsData(context)
                } catch (ex: CancellationException) {
                    throw ex
                } catch (ex: Throwable) {
                    AnalyticsModule.logger.warning(ex) { "Delete failed for ${adapter.key}" }
                }
            }
        }.joinAll()
        AnalyticsModule.logger.config { "Analytics data was deleted" }
    }
}
