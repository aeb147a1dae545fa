/*
 * Offers checks, show and enable/disable calls keyed by a placement string, plus three streams:
 * Int callback states, impression load info and show results. getShowResults is a SharedFlow, so
 * every collector sees each show.
 */
package base

import impression.ImpressionData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import loadinfo.AdLoadInfo

/**
 * A full-screen ad format's controller as the game's calls use it: cached and ready checks, the
 * show, enable/disable and the streams of callback states, impressions and shows.
 */
interface BaseAdController {
    fun isCached(placement: String): Boolean

    fun isReadyToShow(placement: String): Boolean

    fun showInterstitial(placement: String): Boolean

    fun getShowingImpressionData(): ImpressionData?

    fun getImpressionEvents(): Flow<AdLoadInfo>

    fun getCallbacksState(): Flow<Int>

    fun getShowResults(): SharedFlow<ImpressionData>

    fun updateInterDelay()

    fun disable()

    fun enable()
}
