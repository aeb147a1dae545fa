/*
 * Mutable holder of one server-requested event; service stays null unless set.
 */
package abtest

/**
 * An event the server asks to be sent for an A/B test: name, service and parameters.
 */
class ServerEvent {
    var name: String = ""
    var service: String? = null
    var params: Map<String, String> = emptyMap()
}
