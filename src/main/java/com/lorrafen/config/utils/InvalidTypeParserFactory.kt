/*
 * Wraps every Gson type adapter so that a failure while reading one JSON value is reported, logged
 * and skipped, and that value comes back as null instead of ending the whole parse. create takes
 * the adapter Gson would otherwise have used and hands it to the inner adapter, which only adds
 * error handling to reading; writing passes straight through. The inner adapter reaches the
 * factory's lazily built tracker, so the tracker is first created on the first failure.
 */
package com.lorrafen.config.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.lorrafen.analytics.event.AnalyticsEvent
import di.LogConfig as Config
import tracking.AnalyticsTracker

internal class InvalidTypeParserFactory : TypeAdapterFactory {

    private val analyticsTracker: AnalyticsTracker by lazy {
        AnalyticsTracker()
    }

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
        // getDelegateAdapter looks past this factory, so the wrapper wraps the next adapter rather
        // than itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return ErrorConsumingTypeAdapter(delegate, this)
    }

    private class ErrorConsumingTypeAdapter<T>(
        private val delegate: TypeAdapter<T>,
        private val factory: InvalidTypeParserFactory,
    ) : TypeAdapter<T>() {

        override fun read(source: JsonReader): T? {
            return try {
                delegate.read(source)
            } catch (t: Throwable) {
                val tracker = factory.analyticsTracker
                val event =
                    AnalyticsEvent.AnalyticsEventBuilder(name = "ad_config_failed", isInner = false, isSessionEvent = false)
                        .putParam(t.message ?: "unknown", "issue")
                        .build()
                event.sendTo(tracker.analytics.value)

                Config.logger.w {
                    "Consuming error on config parsing: ${t.message}"
                }

                // The reader sits wherever the delegate stopped, so the next token is consumed
                // here and the enclosing adapter can carry on.
                skipValue(source)

                return null
            }
        }

        override fun write(destination: JsonWriter, value: T) {
            return delegate.write(destination, value)
        }

        // Consumes the token at the reader's position so parsing can go on after a failure.
        private fun skipValue(reader: JsonReader) {
            // When the current container has nothing left, nothing is consumed.
            if (reader.hasNext()) {
                when (reader.peek()) {
                    JsonToken.STRING -> {
                        reader.nextString()
                    }
                    JsonToken.BEGIN_ARRAY -> {
                        reader.beginArray()
                        // Each element is skipped recursively, so nested arrays and objects of any
                        // depth are consumed whole.
                        while (reader.hasNext()) skipValue(reader)
                        reader.endArray()
                    }
                    JsonToken.BEGIN_OBJECT -> {
                        reader.beginObject()
                        while (reader.hasNext()) skipValue(reader)
                        reader.endObject()
                    }
                    // A closing token is consumed too, which closes a container the delegate left
                    // half read.
                    JsonToken.END_ARRAY -> {
                        reader.endArray()
                    }
                    JsonToken.END_OBJECT -> {
                        reader.endObject()
                    }
                    JsonToken.NUMBER -> {
                        // Numbers are read as strings, so any numeric form is consumed without
                        // conversion.
                        reader.nextString()
                    }
                    JsonToken.BOOLEAN -> {
                        reader.nextBoolean()
                    }
                    // A name is always followed by its value, so both go together: for "a":1, the
                    // name a is read and then 1.
                    JsonToken.NAME -> {
                        reader.nextName()
                        skipValue(reader)
                    }
                    JsonToken.NULL -> {
                        reader.nextNull()
                    }
                    else -> {}
                }
            }
        }
    }
}
