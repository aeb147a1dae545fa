package ads.banner

import android.view.View
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

// Resumes the continuation with the view's width after the next layout pass
internal class WidthLayoutListener(
    private val view: View,
    private val continuation: CancellableContinuation<Int>,
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Removing itself first makes the continuation resume at most once across repeated layout
     * passes.
     */
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val width = view.width
        // A cancelled continuation must not be resumed, so the width is dropped then.
        if (continuation.isActive) continuation.resume(width)
    }
}
