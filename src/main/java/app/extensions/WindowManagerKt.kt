package app.extensions

import android.content.Context
import android.view.WindowManager

/** The window manager of this context, or null when it has none. */
val Context.windowManager: WindowManager?
    get() = getSystemService(Context.WINDOW_SERVICE) as? WindowManager
