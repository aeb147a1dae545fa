/*
 * Helpers that fill BidMachine placement and request builders from AppLovin MAX adapter
 * parameters. The placement helper applies the third-party placement id and a fixed mediation-mode
 * custom parameter; the request helper applies a price floor read from the custom "price"
 * parameter.
 */
package com.applovin.mediation.adapters;

import android.os.BaseBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

import io.bidmachine.AdPlacementConfig;
import io.bidmachine.CustomParams;
import io.bidmachine.PriceFloorParams;
import io.bidmachine.models.RequestBuilder;

class Utils {
    @NonNull
    private static final String MEDIATION_MODE = "mediation_mode";
    @NonNull
    private static final String MEDIATION_MODE_WATERFALL_MAX = "waterfall_max";
    @NonNull
    private static final String CUSTOM_PARAMS_PRICE = "price";

    @NonNull
    public static final String APP_ID = "app_id";

    @NonNull
    public static CustomParams createCustomParams() {
        return new CustomParams()
                .addParam(MEDIATION_MODE, MEDIATION_MODE_WATERFALL_MAX);
    }

    @Nullable
    public static PriceFloorParams createPriceFloorParams(@Nullable final MaxAdapterResponseParameters parameters) {
        // Null parameters, or parameters without custom values, give no floor object at all,
        // whereas a missing price key gives a floor of 0.
        if (parameters == null) {
            return null;
        }
        final BaseBundle parametersBundle = parameters.getCustomParameters();
        if (parametersBundle == null) {
            return null;
        }
        final Object value = parametersBundle.get(CUSTOM_PARAMS_PRICE);
        // Any value type is read through toString, so the string "1.5" and the Double 1.5 both
        // give a floor of 1.5; a non-numeric value makes parseDouble throw NumberFormatException.
        double price = value != null ? Double.parseDouble(value.toString()) : 0D;
        return new PriceFloorParams().addPriceFloor(price);
    }

    @NonNull
    public static AdPlacementConfig.Builder setupAdPlacementConfig(
            @NonNull AdPlacementConfig.Builder builder,
            @Nullable MaxAdapterResponseParameters parameters
    ) {
        if (parameters != null) {
            // Without parameters the placement id is left unset, but the custom params are still
            // applied.
            builder.withPlacementId(parameters.getThirdPartyAdPlacementId());
        }
        return builder.withCustomParams(createCustomParams());
    }

    @NonNull
    public static <T extends RequestBuilder<?, ?>> T setupAdRequest(
            @NonNull T builder,
            @Nullable MaxAdapterResponseParameters parameters
    ) {
        // A null result from createPriceFloorParams is passed to the builder as is.
        builder.setPriceFloorParams(createPriceFloorParams(parameters));
        return builder;
    }
}
