/*
 * Lets the browser's error handling tell connection, HTTP, SSL and missing-app failures apart.
 */
package app.browser

/**
 * Why the policy browser could not show its page.
 */
enum class BrowserErrorType {
    CONNECTION_ERROR,
    HTTP_ERROR,
    SSL_ERROR,
    NO_EXTERNAL_APP_FOUND,
}
