/*
 * Exposes a nullable isEnabled flag: enabled, disabled, or not set.
 */
package testing

interface TestingConfig {
    val isEnabled: Boolean?
}
