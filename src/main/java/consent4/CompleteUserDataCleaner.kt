package consent4

import io.reactivex.Completable
import lk.DeleteUserDataHandler as UserDataDeleter

/**
 * Same as CompleteUserDataDeleter: completes at once.
 */
class CompleteUserDataCleaner : UserDataDeleter {
    override fun deleteUserData(): Completable {
        return Completable.complete()
    }
}
