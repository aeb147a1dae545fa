/*
 * Creates a new Gson on each invoke that serializes AuctionBidAttempt through an
 * AuctionBidAttemptDataSerializer built from the module's serializerSource.
 */
package cyvonor;

import com.lorrafen.ads.postbid.analytics.data.serializer.AuctionBidAttemptDataSerializer;
import com.google.gson.GsonBuilder;

import cyvonor.model.AuctionBidAttempt;

import util.function.ValueSupplier;

public final class GsonProvider implements ValueSupplier {
    public final AnalyticsDataModule source;

    public GsonProvider(AnalyticsDataModule analyticsDataModule) {
        this.source = analyticsDataModule;
    }

    @Override
    public final Object invoke() {
        // Only AuctionBidAttempt gets the custom adapter; every other type uses Gson's default
        // reflective handling.
        return new GsonBuilder().registerTypeAdapter(AuctionBidAttempt.class, new AuctionBidAttemptDataSerializer(this.source.serializerSource)).create();
    }
}
