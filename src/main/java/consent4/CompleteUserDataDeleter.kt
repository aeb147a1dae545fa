package consent4

import userdata.UserDataDeleter

/**
 * Deletion completes at once with rx.e_2.b and does no work.
 */
class CompleteUserDataDeleter : UserDataDeleter {
    override fun deleteUserData(): ix.a_2 {
        return rx.e_2.b
    }
}
