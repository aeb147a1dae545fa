// Stand-in for the BidMachine SDK's io.bidmachine.AdRequest (not served): a request's price floors and the
// mediation result it is told.
package io.bidmachine;

public abstract class AdRequest<SelfType, ParamsType, UnifiedParamsType> {
    final PriceFloorParams priceFloorParams;
    public Boolean mediationWin;

    protected AdRequest(PriceFloorParams priceFloorParams) { this.priceFloorParams = priceFloorParams; }

    /** The highest floor the request names, 0 with none. */
    public double getPriceFloor() { return priceFloorParams == null ? 0.0 : priceFloorParams.highest(); }

    public void notifyMediationWin() { mediationWin = true; }

    public void notifyMediationLoss() { mediationWin = false; }
}
