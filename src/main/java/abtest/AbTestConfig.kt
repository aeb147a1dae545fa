/*
 * Mutable map from test name to test entry, empty by default.
 */
package abtest

/**
 * The A/B tests of the config, by test name.
 */
class AbTestConfig {
    var groups: Map<String, AbTest> = emptyMap()
}
