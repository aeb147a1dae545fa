// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdResponse (not served): a bid response, its ad
// sizes and the price points won for one of them.
package com.amazon.device.ads;

import java.util.List;

public interface DTBAdResponse {
    List<DTBAdSize> getDTBAds();

    String getPricePoints(DTBAdSize size);
}
