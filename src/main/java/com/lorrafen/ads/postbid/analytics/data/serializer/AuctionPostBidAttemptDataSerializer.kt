/*
 * Serializes an auction's post-bid attempts as a JSON array. Each element is built by a lazily
 * created Gson that carries the custom BidAttemptData serializer.
 */
package com.lorrafen.ads.postbid.analytics.data.serializer

import ac.AuctionPostBidAttemptData
import ac.BidAttemptData
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializes [AuctionPostBidAttemptData].
 */
internal class AuctionPostBidAttemptDataSerializer : JsonSerializer<AuctionPostBidAttemptData> {

    private val gsonLazy = lazy(GsonFactory)

    override fun serialize(
        src: AuctionPostBidAttemptData,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonArray().apply {
        src.attempts.forEach {
            // Uses its own Gson rather than the passed context, so BidAttemptDataSerializer shapes
            // each element; an empty attempts list gives [].
            add(gsonLazy.value.toJsonTree(it, BidAttemptData::class.java))
        }
    }
}
