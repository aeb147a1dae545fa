/*
 * Holds a ConfigProvider that is created lazily, on first access of consentModule.
 */
package app.ads

internal class ConsentModuleHolder {
    val consentModule = lazy { ConfigProvider() }
}
