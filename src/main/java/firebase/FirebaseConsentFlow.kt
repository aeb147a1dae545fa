/*
 * Applies a crash-collection consent choice. It stores the flag in FirebaseWrapper, initializes
 * Firebase and completes the shared events deferred on the first enable, then passes the flag to
 * Crashlytics once Firebase is up.
 */
package firebase

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class FirebaseConsentFlow(
    private val context: Context
) {
    suspend operator fun invoke(enabled: Boolean) {
        FirebaseWrapper.collectionEnabled.set(enabled)
        // Firebase is initialized only once, after collection has been enabled
        if (enabled && !FirebaseWrapper.initialized.get()) {
            FirebaseApp.initializeApp(context)
            FirebaseWrapper.initialized.set(true)
            // Completing here releases anything awaiting events; a second completion on a later
            // enable is skipped by the initialized check.
            FirebaseWrapper.events.complete(Unit)
        }

        // When no enable has happened yet, a disable only updates the stored flag and leaves
        // Crashlytics untouched.
        if (FirebaseWrapper.initialized.get()) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
        }
    }
}
