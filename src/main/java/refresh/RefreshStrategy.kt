/*
 * Contract only: each implementation supplies a load threshold and two durations.
 */
package refresh

import com.lorrafen.ads.AdNetwork

/**
 * One banner refresh strategy: it applies once [rate] banners have loaded since the session started, and gives how
 * long a banner of a network stays on screen and how long the next load waits.
 */
interface RefreshStrategy {
    fun rate(): Int

    /**
     * A null network must still get a duration.
     */
    fun select(network: AdNetwork?): Long

    fun precacheTimeout(): Long
}
