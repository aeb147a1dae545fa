/*
 * Wraps AnalyticsEvent.Builder: each add call writes into it and returns this builder for
 * chaining, and the tag is stored under the key tag.
 */
package events

import com.lorrafen.analytics.event.AnalyticsEvent

/** Builds an analytics event from a server-side event: its name, its parameters and its tag. */
internal object Event {
    class Builder(name: String) {
        private val builder = AnalyticsEvent.Builder(name)

        fun addParams(params: Map<String, Any?>) = apply { params.forEach { (key, value) -> builder.put(value, key) } }

        fun addTag(tag: String) = apply { builder.put(tag, "tag") }

        fun build(): AnalyticsEvent = builder.build()
    }
}
