/*
 * Every call reads consentDialog at that moment, so replacing it redirects all later deletions
 * without rebuilding the deleter.
 */
package consent4

import io.reactivex.Completable
import lk.DeleteUserDataHandler as UserDataDeleter

/**
 * The consent manager's default deleter of the user's data: it runs the deleter analytics sets as
 * [consentDialog] (AnalyticsControllerImpl), and completes at once while none is set.
 */
class DefaultGdprUserDataDeleter : UserDataDeleter {
    var consentDialog: UserDataDeleter = CompleteUserDataDeleter()

    override fun deleteUserData(): Completable = consentDialog.deleteUserData()
}
