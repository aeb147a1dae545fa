/*
 * Defines the event contract for the analytics code and a builder that fills a parameter Bundle
 * and produces a SimpleAnalyticsEvent. The many alias members all resolve to a few properties and
 * to a single consumer.onEvent call. logEvent routes an event to the consumer that the Analytics
 * factory supplies.
 */
package com.lorrafen.analytics.event

import analytics2.Analytics
import analytics2.EventConsumer
import android.os.Bundle
import events.SimpleAnalyticsEvent

/**
 * An analytics event: a name, its parameters and the moment it was created. Internal events skip
 * the shared parameters; silent (immediate) events are sent at once instead of in a batch.
 */
interface AnalyticsEvent {
    val name: String
    val data: Bundle
    val timestamp: Long
    val isSilent: Boolean
    val isInternal: Boolean

    /**
     * isInstant and isImmediate both mirror isSilent, and isSystem mirrors isInternal, so
     * overriding a base property changes all of its aliases with it.
     */
    val isInstant: Boolean get() = isSilent

    fun isImmediate(): Boolean = isSilent

    fun isSystem(): Boolean = isInternal

    /** Hands this event to [consumer]. */
    fun send(consumer: EventConsumer) = consumer.onEvent(this)

    /**
     * track and sendTo only forward to send, so every route ends in one consumer.onEvent call.
     */
    fun track(consumer: EventConsumer) = send(consumer)

    fun sendTo(consumer: EventConsumer) = send(consumer)

    /**
     * Collects the parameters of one event; every put takes the value first and the key second and
     * returns the builder. A null value is not stored.
     */
    class AnalyticsEventBuilder @JvmOverloads constructor(
        val name: String,
        val isInner: Boolean = false,
        val isSessionEvent: Boolean = false,
    ) {
        val bundle = Bundle()
        val params: Bundle get() = bundle

        fun put(value: Any?, key: String) = apply {
            // Only String, Int, Long, Double and Boolean keep their type. Anything else is stored
            // as its toString. For example, put(3, "level") stores an Int, but put(1.5f, "x")
            // stores the string "1.5".
            when (value) {
                null -> Unit
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }

        fun putString(value: String?, key: String) = put(value, key)
        fun putInt(value: Int, key: String) = put(value, key)
        fun putLong(value: Long, key: String) = put(value, key)
        fun putParam(value: Any?, key: String) = put(value, key)
        fun param(value: Any?, key: String) = put(value, key)
        fun intParam(value: Int, key: String) = put(value, key)
        fun add(value: Any?, key: String) = put(value, key)
        fun addValue(value: Any?, key: String) = put(value, key)
        fun addString(value: String?, key: String) = put(value, key)
        fun addInt(value: Int, key: String) = put(value, key)
        fun addParam(value: Any?, name: String) = put(value, name)

        // The bundle is passed in as the builder holds it. The flags go in as isSessionEvent and
        // then isInner, which is the reverse of the builder constructor's order.
        fun build(): AnalyticsEvent = SimpleAnalyticsEvent(bundle, name, isSessionEvent, isInner)
    }

    typealias Builder = AnalyticsEventBuilder

    companion object {
        /** Logs [event] through the app's analytics hub. */
        @JvmStatic
        fun logEvent(event: AnalyticsEvent) = Analytics.factory.requireValue().onEvent(event)
    }
}
