package firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wrapper to skip events before Firebase is initialized
 * or when disabled by client
 * */
internal object FirebaseWrapper {
    /**
     * Emitted once, right after Firebase is initialized.
     */
    val events: CompletableDeferred<Unit> = CompletableDeferred()
    val initialized: AtomicBoolean = AtomicBoolean(false)
    val collectionEnabled: AtomicBoolean = AtomicBoolean(false)

    /**
     * Adds a log record.
     */
    fun log(message: String) {
        // Both flags must hold; calls made earlier or while disabled are dropped, not queued.
        if (initialized.get() && collectionEnabled.get()) {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }

    /**
     * Records a non-fatal exception.
     */
    fun recordException(exception: Throwable) {
        // Same gate as log: exceptions are dropped until Firebase is initialized and collection is
        // enabled.
        if (initialized.get() && collectionEnabled.get()) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }
}
