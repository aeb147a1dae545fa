// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdSize (not served): one slot's ad size.
package com.amazon.device.ads;

/**
 * This stub has no getters, whereas APS has getWidth, getHeight and getSlotUUID.
 */
public class DTBAdSize {
    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }
}
