// Stand-in for the BidMachine SDK's io.bidmachine.PriceFloorParams (not served): the floors a request names.
package io.bidmachine;

import java.util.ArrayList;
import java.util.List;

public class PriceFloorParams {
    private final List<Double> floors = new ArrayList<>();

    public PriceFloorParams addPriceFloor(double price) {
        floors.add(price);
        return this;
    }

    double highest() {
        double max = 0.0;
        for (double floor : floors) max = Math.max(max, floor);
        return max;
    }
}
