/*
 * Builds a Gson with the BidAttemptData serializer registered. It is passed to lazy() as the
 * initializer, so it runs at most once per serializer instance.
 */
package com.lorrafen.ads.postbid.analytics.data.serializer

import ac.BidAttemptData
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * An object ([Gson]) lazy factory.
 */
internal object GsonFactory : () -> Gson {
    override fun invoke(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(BidAttemptData::class.java, BidAttemptDataSerializer())
            .create()
    }
}
