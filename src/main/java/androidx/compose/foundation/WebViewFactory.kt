/*
 * Kinds 0 and 1 forward the captured value and argument to helpers; any other kind returns the
 * captured WebView.
 */
package androidx.compose.foundation

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectScope
import androidx.room.AmbiguousColumnResolver
import kotlin.jvm.internal.Ref.ObjectRef

class WebViewFactory(
    @JvmField val captured: Any,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> BasicTooltipKt.a(captured as BasicTooltipState, p0 as DisposableEffectScope)
        1 -> AmbiguousColumnResolver.c(captured as ObjectRef<*>, p0 as List<*>)
        else -> {
            val webView = captured as WebView
            // The cast only checks that the argument is a Context, throwing ClassCastException
            // otherwise; the same WebView instance comes back on every call.
            p0 as Context
            webView
        }
    }
}
