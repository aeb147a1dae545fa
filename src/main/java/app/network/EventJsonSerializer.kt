/*
 * Builds an event's JSON by hand. The payload text is appended as is, so name open, time 5 and
 * payload {} give {"tname":"open","ttime":5,"payload":{}}.
 */
package app.network

import app.events.EventDbo

internal class EventJsonSerializer {

    fun serializeEvent(event: EventDbo): String {
        val name = event.name
        val timestamp = event.timestamp
        val payloadText = event.payloadText

        return buildString {
            append("{\"tname\":\"")
            append(name)
            append("\",\"ttime\":")
            append(timestamp)
            append(",\"payload\":")
            append(payloadText)
            append("}")
        }
    }
}
