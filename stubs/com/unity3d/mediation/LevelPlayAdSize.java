// Stand-in for Unity LevelPlay's com.unity3d.mediation.LevelPlayAdSize (not served): a banner size in dp.
package com.unity3d.mediation;

import android.content.Context;

public class LevelPlayAdSize {
    /**
     * Only BANNER is defined here, while LevelPlay also defines LARGE, MEDIUM_RECTANGLE and
     * LEADERBOARD.
     */
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50);

    private final int width;
    private final int height;

    private LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static LevelPlayAdSize createCustomSize(int width, int height) { return new LevelPlayAdSize(width, height); }

    /** As the SDK does, the adaptive height is the standard banner's below a width of 728 dp, else the leader's. */
    public static LevelPlayAdSize createAdaptiveAdSize(Context context, int width) {
        return new LevelPlayAdSize(width, width < 728 ? 50 : 90);
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    @Override
    public String toString() { return width + "x" + height; }
}
