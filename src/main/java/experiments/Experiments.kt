/*
 * Bundles the context, trackers, clock, overrides, sampler, version provider and stats that
 * experiments read into one Params value, and keeps a single Experiments per process. Callers
 * build Params once and pass it to getInstance. getInstance hands it to the singleton holder,
 * which builds the instance through the private constructor, so no other path can create one.
 */
package experiments

import android.content.Context
import app.lifecycle.adjust.AdjustStateTrackerImpl
import app.session.SessionTracker
import app.utils.Clock
import app.utils.SingletonHolder
import lifecycle.session.SessionHolder
import lifecycle.session.SessionRelayTracker
import overrides.ExperimentOverrides
import sampling.DeviceSampler
import stats.RevenueStats
import stats.SessionStats
import version.VersionProvider

/**
 * The experiments of the process, made once at start-up from the trackers they read.
 */
internal class Experiments private constructor(val params: Params) {

    class Params(
        val context: Context,
        val adjust: AdjustStateTrackerImpl,
        val clock: Clock,
        val overrides: ExperimentOverrides,
        val sampler: DeviceSampler,
        val session: SessionTracker,
        val sessionRelay: SessionRelayTracker,
        val newSession: SessionHolder,
        val version: VersionProvider,
        val sessionStats: SessionStats,
        val revenueStats: RevenueStats,
    )

    companion object : SingletonHolder<Experiments, Params>(::Experiments) {
        fun getInstance(params: Params): Experiments = getOrCreate(params)
    }
}
