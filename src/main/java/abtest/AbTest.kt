/*
 * Mutable holder of one A/B test entry, with empty defaults until the config fills it.
 */
package abtest

/**
 * One A/B test as the config serves it: its name, the device's group and the server events of
 * the test.
 */
class AbTest {
    var name: String = ""
    var group: String = ""
    var customEvents: List<ServerEvent> = emptyList()
}
