/*
 * Preset instances cover loading and idle, while the two error classes carry a type and a message
 * and also implement ErrorInfo. showError creates Error, the web client sets LOADED, and
 * openExternal can set LOADING or Error.
 */
package app.browser

/**
 * The flags drive the fragment's when branches, which check isLoading first, then isError, then
 * isContent; a state with none set shows the page.
 */
internal sealed class BrowserState(
    val isLoading: Boolean,
    val isError: Boolean,
    val isContent: Boolean,
    val isReloading: Boolean
) {
    internal class Loading(
        isLoading: Boolean,
        isError: Boolean,
        isContent: Boolean,
        isReloading: Boolean
    ) : BrowserState(isLoading, isError, isContent, isReloading) {
        companion object {
            internal val LOADING = Loading(
                isLoading = true,
                isError = false,
                isContent = false,
                isReloading = false
            )
        }
    }

    internal class Idle(
        isLoading: Boolean,
        isError: Boolean,
        isContent: Boolean,
        isReloading: Boolean
    ) : BrowserState(isLoading, isError, isContent, isReloading) {
        companion object {
            /**
             * The starting value of errorState. isContent sends the fragment to loadUrl, and the
             * isContent branch does not read the isReloading flag that is also set.
             */
            internal val INITIAL = Idle(
                isLoading = false,
                isError = false,
                isContent = true,
                isReloading = true
            )

            /**
             * A page that has finished loading sets no flag, so the fragment shows the WebView.
             */
            internal val LOADED = Idle(
                isLoading = false,
                isError = false,
                isContent = false,
                isReloading = false
            )
        }
    }

    /**
     * isErrorOnly and isReloadingState restate the reloading flag in both directions: Error gives
     * true and false, ErrorReloading gives false and true.
     */
    internal interface ErrorInfo {
        val errorType: BrowserErrorType
        val errorMessage: String
        val isErrorOnly: Boolean
        val isReloadingState: Boolean
    }

    /**
     * As data classes, two errors with the same type and message are equal, while Loading and Idle
     * instances compare by identity.
     */
    internal data class Error(
        override val errorType: BrowserErrorType,
        override val errorMessage: String
    ) : BrowserState(
        isLoading = false,
        isError = true,
        isContent = false,
        isReloading = false
    ), ErrorInfo {
        override val isErrorOnly = true
        override val isReloadingState: Boolean = false
    }

    /**
     * Keeps Error's flags except isReloading, which makes the fragment show b.e and hide b.c and
     * b.d.
     */
    internal data class ErrorReloading(
        override val errorType: BrowserErrorType,
        override val errorMessage: String
    ) : BrowserState(
        isLoading = false,
        isError = true,
        isContent = false,
        isReloading = true
    ), ErrorInfo {
        override val isErrorOnly = false
        override val isReloadingState: Boolean = true
    }
}
