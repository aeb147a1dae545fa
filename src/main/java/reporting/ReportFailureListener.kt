/*
 * Hands each task failure's exception to the Firebase wrapper to record; nothing is rethrown here.
 */
package reporting

import com.google.android.gms.tasks.OnFailureListener
import firebase.FirebaseWrapper

/**
 * Reports a failed task as a non-fatal exception.
 */
internal class ReportFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        FirebaseWrapper.recordException(e)
    }
}
