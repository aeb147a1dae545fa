// Stand-in for the BidMachine SDK's io.bidmachine.models.AuctionResult (not served): the loaded ad's price and source.
package io.bidmachine.models;

public class AuctionResult {
    private final double price;
    private final String creativeId;
    private final String demandSource;

    public AuctionResult(double price, String creativeId, String demandSource) {
        this.price = price;
        this.creativeId = creativeId;
        this.demandSource = demandSource;
    }

    public double getPrice() { return price; }

    public String getCreativeId() { return creativeId; }

    public String getDemandSource() { return demandSource; }
}
