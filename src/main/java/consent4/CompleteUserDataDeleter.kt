package consent4

import io.reactivex.Completable
import lk.DeleteUserDataHandler as UserDataDeleter

/**
 * Deletion completes at once and does no work.
 */
class CompleteUserDataDeleter : UserDataDeleter {
    override fun deleteUserData(): Completable {
        return Completable.complete()
    }
}
