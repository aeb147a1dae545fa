package ads.utils

import android.os.Looper

/**
 * Class for managing threads.
 */
internal object ThreadUtils {

    /**
     * Returns true if current thread is main. False if it is not.
     */
    fun isMainThread(): Boolean {
        // myLooper() is null on threads without a looper, which makes this false.
        return Looper.myLooper() == Looper.getMainLooper()
    }
}
