/*
 * Creates a new PlacementFilter on each invoke from the selector's placement and filters as they
 * stand at that moment.
 */
package app.settings;

import placements.PlacementFilter;

public final class ResultFactory implements kotlin.jvm.functions.Function0 {
    public final CampaignSelector source;

    public ResultFactory(CampaignSelector campaignSelector) {
        this.source = campaignSelector;
    }

    @Override
    public final Object invoke() {
        String str;
        str = this.source.placement;
        return new PlacementFilter<>(str, this.source.filters);
    }
}
