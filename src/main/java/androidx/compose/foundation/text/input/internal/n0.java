/*
 * Builds a ReportImpressionRequest from an ad selection id and its AdSelectionConfig, passing both
 * unchanged to the constructor.
 */
package androidx.compose.foundation.text.input.internal;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public final class n0 {
    public static ReportImpressionRequest b(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }
}
