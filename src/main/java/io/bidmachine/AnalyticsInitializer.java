/*
 * Starts the analytics component and hands the SDK's internal setup to SdkInitializer. The
 * analytics call swallows any Throwable, so its failure never reaches the caller; initInternal
 * passes its arguments through unchanged.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.analytics.BidMachineAnalytics;
import io.bidmachine.internal.SdkInitializer;
import io.bidmachine.protobuf.InitResponse;

class AnalyticsInitializer {

    public static void initAnalytics(Context context) {
        try {
            BidMachineAnalytics.initialize(context);
        } catch (Throwable th) { }
    }

    public void initInternal(final Context context,
                             final String sellerId,
                             final InitResponse response,
                             final String endpoint) {
        SdkInitializer.initialize(context, sellerId, response, endpoint);
    }

}
