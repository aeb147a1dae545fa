/*
 * Hosts the consent flow: onCreate wires the consent manager, fragment factory, theme and view
 * model, then starts the view model's start flow and turns its state stream into UI. Loading shows
 * a progress overlay, and the other states hide it and bring in the content. Hidden waits about a
 * second and then finishes the activity. Between onResumeFragments and onPause the manager's proxy
 * navigator points at this activity's navigator, and buffered commands are replayed on resume. The
 * process id saved in onSaveInstanceState lets the next onCreate tell a same-process recreation
 * from a fresh start or a restart after the process died.
 */
package com.lorrafen.consent2.ui.consent

import app.consent.lambda.ConsentFragmentFactory
import app.consent.lambda.ConsentMode
import app.consent.lambda.ConsentScreenNavigator
import app.extensions.failNotInitialized
import app.extensions.getActivityManager
import app.extensions.resolvesThemeAttribute
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorrafen.cross.logic.puzzle.R
import dj.ConsentActivityBinding
import logging.ConsentLog
import config.Config as RemoteConfig
import consent4.ConsentManager as Consent
import java.util.logging.Level
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import systemui.updateSystemBars
import rk.AnimationsHelper
import rk.OnAnimationStartListener
import vj.Navigator
import analytics2.Analytics
import app.flow2.AppDispatchers

open class ConsentActivity : AppCompatActivity() {

    companion object {

        /**
         * Saved-state key for the process id; onCreate reads it back to work out isFirstLaunch.
         */
        private const val EXTRA_INSTANCE_PROCESS_ID = "processPid"

        const val DEFAULT_MODE = 0
    }

    /**
     * Starts [ConsentActivity].
     */
    object Launcher {

        /**
         * Launch consent flow with selected [mode]
         */
        @JvmStatic
        fun start(activity: Activity, mode: ConsentMode) {
            // The mode travels as a serializable extra under "mode", the same key the view model
            // factory reads.
            val intent = Intent(activity, ConsentActivity::class.java)
            intent.putExtra("mode", mode)
            activity.startActivity(intent)
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched from one
     * thread, here the main thread through lifecycle and UI callbacks.
     */
    val binding: ConsentActivityBinding by lazy(LazyThreadSafetyMode.NONE) {
        ConsentActivityBinding.inflate(layoutInflater)
    }

    /**
     * The factory runs only when no view model is kept for this activity, so after a rotation the
     * mode chosen first stays in force.
     */
    internal val viewModel: ConsentViewModel by viewModels(factoryProducer = {
        // The launcher's intent has no mode: the start-up flow.
        ConsentViewModel.Factory(intent.getSerializableExtra("mode") as ConsentMode? ?: ConsentMode.NORMAL)
    })

    val navigator: Navigator by lazy {
        ConsentScreenNavigator(this)
    }

    /**
     * Both are assigned at the start of onCreate; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var consent: Consent
    lateinit var animationsHelper: AnimationsHelper

    @SuppressLint("SourceLockedOrientationActivity")
    @CallSuper
    public override fun onCreate(savedInstanceState: Bundle?) {

        // An IllegalArgumentException from getInstance is handed to failNotInitialized, whose
        // result must itself be a Consent for the assignment to compile.
        consent = try {
            Consent.getInstance()
        } catch (e: IllegalArgumentException) {
            failNotInitialized(this)
        }

        animationsHelper = AnimationsHelper(this)

        // The factory is set before super.onCreate because fragments restored from saved state are
        // created during that call.
        supportFragmentManager.fragmentFactory = ConsentFragmentFactory(
            context = applicationContext,
            activityManager = getActivityManager(this),
            consent = consent,
            logger = Analytics.factory,
            remoteConfig = RemoteConfig.getInstance(),
            flowWrapper = viewModel.consentFlow
        )

        // A resourceId of zero or less means the theme does not set the attribute to a resource,
        // so the bundled default style is used.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.eb_consent_theme, typedValue, true)
        val themeResId =
            if (typedValue.resourceId <= 0) {
                R.style.eb_consent_theme
            } else {
                typedValue.resourceId
            }
        // The theme is applied before super.onCreate and setContentView, so inflated views pick it
        // up.
        setTheme(themeResId)

        onBackPressedDispatcher.addCallback {
            // Back presses are consumed while the consent flow is shown
        }

        // This is null when there is no saved bundle, and -1 when the bundle lacks the key.
        val processId = savedInstanceState?.getInt(EXTRA_INSTANCE_PROCESS_ID, -1)
        val currentPid = android.os.Process.myPid()

        super.onCreate(savedInstanceState)

        // This checks whether a fragment was restored into the container, not whether a bundle
        // exists.
        val hasSavedInstanceState =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null

        if (!hasSavedInstanceState) {
            // Stale manager callbacks are dropped only when the UI starts without a restored
            // fragment.
            consent.callbacks.clear()
        }

        // Fresh start: processId is null, so the result is true. Rotation in the same process with
        // a restored fragment: the pids match, so the result is false. Restore after the process
        // died: the pids differ, so the result is true.
        val isFirstLaunch = processId == null || processId != currentPid || !hasSavedInstanceState

        // Binds the view model's flow to this activity and starts it
        val consentViewModel = viewModel
        // Registration has to happen in onCreate, before the activity starts; each recreation
        // replaces the view model's launcher with one tied to the new activity.
        consentViewModel.intentSenderLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result ->
            consentViewModel.onIntentSenderResult(result)
        }
        if (ConsentLog.isEnabled) {
            ConsentLog.logger.log(
                Level.CONFIG,
                "[ConsentViewModel] start flow with mode=${consentViewModel.mode}. isFirstStart: $isFirstLaunch"
            )
        }
        // The start flow runs in viewModelScope, so it survives recreation of the activity and
        // ends only when the view model is cleared.
        consentViewModel.viewModelScope.launch {
            consentViewModel.runStartFlow(isFirstLaunch)
        }

        setContentView(binding.root)

        // The progress overlay is shown only for Loading; the other states hide it and reveal the
        // content, and Hidden ends the flow.
        viewModel.state.observe(this) { state ->
            if (state == ConsentState.Hidden) onConsentFlowFinished() else updateVisibility(state is ConsentState.Loading)
        }
    }

    final override fun onResumeFragments() {
        super.onResumeFragments()
        val proxyNavigator = consent.proxyNavigator
        val commands = proxyNavigator.commands
        // Attaching here, after fragments resume, lets the replayed commands act on a resumed
        // fragment manager.
        proxyNavigator.navigator = navigator
        // Replays the commands buffered while no navigator was attached
        while (!commands.isEmpty()) {
            // A null poll stops the replay instead of looping again.
            val command = commands.poll()
            if (command != null) {
                proxyNavigator.execute(command)
                continue
            }
            if (ConsentLog.isEnabled) {
                ConsentLog.logger.log(Level.CONFIG, "[ProxyBufferedNavigator] navigation command can't be null")
            }
            break
        }
    }

    override fun onPause() {
        // This detaches the navigator so that no command targets a paused activity;
        // onResumeFragments reattaches it.
        consent.proxyNavigator.navigator = null
        super.onPause()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current pid so the next onCreate can compare it with Process.myPid().
        outState.putInt(EXTRA_INSTANCE_PROCESS_ID, android.os.Process.myPid())
    }

    /**
     * When true, this sets the system bars from the dark-theme attribute and shows the overlay.
     * When false, showBackground runs after the overlay's hide animation if the overlay is
     * visible, and at once otherwise.
     */
    fun updateVisibility(modalVisibility: Boolean) {
        if (modalVisibility) {
            updateSystemBars(
                activity = this,
                isDarkTheme = resolvesThemeAttribute(R.attr.eb_consent_darkTheme)
            )

            animationsHelper.show(binding.progressOverlay)
        } else {
            if (binding.progressOverlay.isVisible) {
                animationsHelper.hide(binding.progressOverlay) {
                    showBackground()
                }
            } else {
                binding.progressOverlay.clearAnimation()
                showBackground()
            }
        }
    }

    fun showBackground() {
        // The themed background image is shown only when the fullscreen flag is false, and it
        // falls back to the default colour when the attribute is unset.
        if (!resources.getBoolean(R.bool.eb_consent_fullscreen)) {
            val consentBackground = binding.consentBackground
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.eb_consent_background, typedValue, true)
            val resourceId = typedValue.resourceId
            consentBackground.setImageResource(
                if (resourceId <= 0) R.color.eb_consent_background else resourceId
            )
            animationsHelper.show(binding.consentBackground)
        }

        val consentView = binding.content.root
        // Skipping this when the content is already visible stops a second call from replaying the
        // entrance animation.
        if (!consentView.isVisible) {
            val animResId =
                if (animationsHelper.isSlideAvailable) R.anim.eb_consent_slide_in_bottom else R.anim.eb_consent_fade_in
            val animation =
                AnimationUtils.loadAnimation(animationsHelper.context, animResId)
            // The content becomes visible as the slide or fade starts, not when it ends.
            animation.setAnimationListener(OnAnimationStartListener {
                consentView.isVisible = true
            })
            consentView.startAnimation(animation)
        }

        // Passing null for isDarkTheme after the content appears leaves the dark-theme choice to
        // updateSystemBars.
        updateSystemBars(activity = this, isDarkTheme = null)
    }

    /**
     * Starts the overlay's hide animation, then suspends for 1000 ms on the default dispatcher so
     * the animation can play before the caller continues.
     */
    suspend fun waitForAnimation() {
        animationsHelper.hide(binding.progressOverlay, null)
        withContext(AppDispatchers.defaultDispatcher) {
            delay(1000L)
        }
    }

    open fun onConsentFlowFinished() {
        if (ConsentLog.isEnabled) {
            ConsentLog.logger.log(Level.FINE, "[ConsentActivity] Consent flow finished")
        }
        // Launched in lifecycleScope, so if the activity is destroyed during the wait the
        // coroutine is cancelled and finish is never reached.
        lifecycleScope.launch {
            waitForAnimation()
            finish()
        }
    }

}
