/*
 * Contract for erasing the user's data, reported as a reactive Completable.
 */
package lk

import io.reactivex.Completable

/**
 * Deletes the user's data when the user asks for it; completes when the deletion is done.
 */
interface DeleteUserDataHandler {
    fun deleteUserData(): Completable
}
