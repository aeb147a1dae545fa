/*
 * Links Firebase consent and the user id to Crashlytics. Consent changes are collected on the
 * app's IO scope and passed to a FirebaseConsentFlow. A user id reaches Crashlytics only while
 * FirebaseWrapper reports both initialization and collection as on.
 */
package crashlytics

import android.content.Context
import app.flow2.AppScopes
import com.google.firebase.crashlytics.FirebaseCrashlytics
import firebase.FirebaseConsentFlow
import firebase.FirebaseWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Keeps Crashlytics in line with the user's Firebase consent and the app's user id.
 */
object CrashlyticsHelper {

    /** Each consent change is forwarded to Firebase, which is initialized on the first consent. */
    fun observeFirebaseConsent(context: Context, consent: Flow<Boolean>) {
        // Built on the application context, because the collector keeps it alive in the IO scope
        // after the caller is gone.
        val consentFlow = FirebaseConsentFlow(context.applicationContext)
        AppScopes.ioScope.launch {
            // Repeated values collapse, so true, true, false reaches the consent flow as true and
            // then false. Each call launches one more collector.
            consent.distinctUntilChanged().collect { consentFlow(it) }
        }
    }

    /** Dropped while Firebase is not initialized or collection is off, as FirebaseWrapper does. */
    fun setUserId(userId: String) {
        if (FirebaseWrapper.initialized.get() && FirebaseWrapper.collectionEnabled.get()) {
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
    }
}
