/*
 * Supplies the Firebase Installations id to the base class by awaiting the installation-id task.
 */
package identification2

import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.tasks.await

internal class FirebaseLimitedAccessId(name: String) : BaseLimitedAccessId(name) {
    override suspend fun getId(): String {
        val task = FirebaseInstallations.getInstance()
            .id

        return task.await()
    }
}
