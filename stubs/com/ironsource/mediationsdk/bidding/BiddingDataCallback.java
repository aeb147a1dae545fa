// Stand-in for ironSource's com.ironsource.mediationsdk.bidding.BiddingDataCallback (not served).
package com.ironsource.mediationsdk.bidding;

import java.util.Map;

public interface BiddingDataCallback {
    void onSuccess(Map<String, Object> biddingData);

    void onFailure(String error);
}
