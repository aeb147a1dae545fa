package consent4

import userdata.UserDataDeleter

/**
 * Same as CompleteUserDataDeleter: returns rx.e_2.b at once.
 */
class CompleteUserDataCleaner : UserDataDeleter {
    override fun deleteUserData(): ix.a_2 {
        return rx.e_2.b
    }
}
