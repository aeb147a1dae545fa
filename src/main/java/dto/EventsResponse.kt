/*
 * Holds the parsed events reply; every field is nullable, so readers must handle absent lists,
 * names, parameters and tags.
 */
package dto

/** The events server's answer: the server-side events to log, each with its name, parameters and tag. */
internal data class EventsResponse(val dto: List<EventDto>?) {
    data class EventDto(val name: String?, val params: Map<String, Any?>?, val tag: String?)
}
