// Stand-in for ironSource's com.ironsource.mediationsdk.ISBannerSize (not served): a banner size in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
