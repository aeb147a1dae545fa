/*
 * Runs the rate prompt. It keeps the latest RateConfig from ConfigManager, counts sessions in
 * RatePreferences, and on qualifying sessions opens RateActivity over the resumed activity. Both
 * init pipelines run in RateScopes.scope and assign config, so whichever update arrives last wins.
 * showRateDialogActivity records the impression, disables the feature once the view limit is
 * reached, starts the activity and then emits 1 on rateDialogEvents.
 */
package app.rate

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrafen.rate.ui.RateActivity
import app.flow2.AppDispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.AppLifecycle
import lifecyclemanager.LifecycleManager
import rateanalytics.PopupStorage
import rateanalytics.RateEvent
import rate.config.RateConfig
import com.lorrafen.rate.config.RateConfigAdapter
import ratecoroutines.RateScopes
import ratelog.RateLog
import rate.RatePreferences
import remoteconfig.ConfigManager
import app.utils.SingletonHolder

/**
 * Main Rate Module entry-point.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class RateManager(context: Context) {

    companion object : SingletonHolder<RateManager, Context>(::RateManager)

    val preferences = RatePreferences(context.applicationContext)
    var config: RateConfig = RateConfig.DEFAULT
    /**
     * It has no replay or buffer: emit suspends until every current subscriber has received the
     * value, and a value emitted with no subscriber is lost.
     */
    val rateDialogEvents = MutableSharedFlow<Int>()
    val popupStorage = PopupStorage(preferences)

    init {
        // Keeps config current, because showRateDialogActivity reads viewLimit and version from it
        // at show time.
        ConfigManager.getInstance()
            .observe(RateConfigAdapter(), false)
            .onEach {
                config = it

                RateLog.fine { "Rate config updated $config" }
            }
            .launchIn(RateScopes.scope)

        // Each of the app's sessions counts once (rate_count); once the session has a config, the dialog is shown
        // (on the main thread, with no delay) when the config's start and interval fall on this session.
        AppLifecycle.getInstance().getSessionInfo().sessionStateFlow()
            .onEach { preferences.sharedPreferences.edit().putInt("rate_count", preferences.rateCount + 1).apply() }
            .flatMapLatest { ConfigManager.getInstance().observe(RateConfigAdapter(), false).take(1) }
            .onEach { config = it }
            .filter { preferences.shouldShowRateDialog(it) }
            .onEach { withContext(AppDispatchers.mainDispatcher) { DelayedRateDialogTask(0, this@RateManager).run() } }
            .launchIn(RateScopes.scope)

        // The two pipelines above are launched before this line, so they start collecting as soon
        // as the instance is built.
        RateLog.config { "Rate module is initialized" }
    }

    fun showRateDialogActivity(): Boolean {
        // Without a resumed activity nothing is recorded and false is returned, so no view is
        // counted.
        val resumedActivity = LifecycleManager.getInstance().activityTracker.resumedActivity ?: run {
            RateLog.fine { "Unable to create rate dialog: resumed activity is null" }
            return false
        }

        // For example, with rateViewCount 2 the value 3 is stored, and last_dialog_impression
        // takes the current session count.
        val rateViewCount = preferences.rateViewCount + 1
        preferences.sharedPreferences.edit()
            .putInt("rate_view_count", rateViewCount)
            .putInt("last_dialog_impression", preferences.rateCount)
            .apply()
        // The config version is logged as a string, which ties the impression to the config in
        // force.
        popupStorage.add(
            RateEvent.rate_popup_shown,
            config.version.toString()
        )

        RateLog.config { "Rate dialog was shown" }

        // Compares the stored view count with config.viewLimit. With a limit of 3, the third view
        // sets rate_is_disabled, but that dialog is still shown.
        if (preferences.rateViewCount >= config.viewLimit) {
            preferences.sharedPreferences.edit()
                .putBoolean("rate_is_disabled", true)
                .apply()

            RateLog.fine { "Rate functionality disabled: limit reached" }
        }

        val intent = Intent(resumedActivity, RateActivity::class.java)
        resumedActivity.startActivityForResult(intent, Activity.RESULT_OK, null)

        // Emitting in a separate coroutine lets this non-suspending method return true without
        // waiting for subscribers.
        RateScopes.scope.launch {
            rateDialogEvents.emit(1)
        }

        return true
    }
}
