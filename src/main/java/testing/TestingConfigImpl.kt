/*
 * Data-class TestingConfig, giving value equality and copy for the isEnabled flag.
 */
package testing

data class TestingConfigImpl(override val isEnabled: Boolean?) : TestingConfig
