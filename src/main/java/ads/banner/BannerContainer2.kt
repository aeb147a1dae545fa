/*
 * Hosts a banner in a FrameLayout with a ProtectionView over the banner slot, and places a
 * CCProtectionFeature controller between them. init registers the container with dependencies and
 * places the protection view by position and margin. It also starts collectors that push the
 * controller's protection state into that view. Those collectors forward its click events, along
 * with container misclicks, to the banner held in bannerRef. Views added through addView are
 * remembered so that destroy can remove them and stop the collectors.
 */
package ads.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.MainThread
import androidx.annotation.Px
import app.ads.ccprotection.CCProtectionAnalyticsFeature
import app.ads.ccprotection.CCProtectionEvent
import app.ads.ccprotection.CCProtectionFeature
import app.ads.ccprotection.CCProtectionState
import app.ads.ccprotection.ProtectionView
import protectionconfig.ProtectionConfig as InitialConfig
import app.scopes.AppScopes
import app.session.SessionTracker
import app.threading.runOnUiThread
import app.utils.Clock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

@MainThread
internal class BannerContainer2(
    val container: FrameLayout,
    @Px val height: Int,
    @Px val margin: Int,
    val position: BannerLoaderConfig,
    dependencies: UploaderDependencies,
    initialConfig: InitialConfig,
    clock: Clock,
    sessionTracker: SessionTracker,

    ) : BannerContainer {

    var currentSession: Job? = null
    /**
     * Starts unprotected; setVisible feeds it visibility changes, and its two flows are collected
     * in init.
     */
    val controller = CCProtectionFeature(CCProtectionState.NoProtection, initialConfig, CCProtectionAnalyticsFeature(clock), sessionTracker)

    /**
     * The handler discards uncaught exceptions from these coroutines, and the supervisor job keeps
     * one failed collector from cancelling the other.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, _ -> })

    val bannerView: ProtectionView


    var viewRef: WeakReference<View> = WeakReference(null)

    /**
     * Weak, so the container does not keep the banner alive; while empty, click events, misclicks
     * and show/hide skip the banner.
     */
    var bannerRef: WeakReference<BannerAd> = WeakReference(null)

    suspend fun snapshot(): BannerContainerSnapshot {
        // Hash codes are read on the main thread; the snapshot keeps them instead of the context
        // and layout objects.
        return withContext(Dispatchers.Main) {
            BannerContainerSnapshot(container.context.hashCode(), container.hashCode(), height, margin, position)
        }
    }

    override fun attachTo(view: ViewGroup) {
        // The container must not already have a parent, or addView throws.
        runOnUiThread {
            view.addView(container)
        }
    }

    /**
     * Posting defers the call until after layout, so the callback gets the protection view at its
     * measured size rather than zero.
     */
    override fun setCallback(callback: (View) -> Unit) {
        bannerView.post { callback(bannerView) }

    }

    override fun addView(view: View, layout: FrameLayout.LayoutParams) {
        // Recorded so destroy can take it out again.
        added += view
        runOnUiThread {
            container.addView(view, layout)
        }
    }

    fun setVisible(state: VisibilityState) {
        // Only informs the controller; unlike show and hide, no view's visibility changes.
        when (state) {
            VisibilityState.Visible -> controller.dispatch(CCProtectionEvent.ChangeBannerVisibility(true))
            VisibilityState.Hidden -> controller.dispatch(CCProtectionEvent.ChangeBannerVisibility(false))
        }
    }

    override fun getState(): BannerLoaderConfig = position

    /** Shows the protection view and the shown banner's view again after [hide]. */
    fun show() {
        bannerView.visibility = View.VISIBLE
        bannerRef.get()?.getBannerView()?.visibility = View.VISIBLE
    }

    /** Hides the protection view and the shown banner's view. */
    fun hide() {
        bannerView.visibility = View.GONE
        bannerRef.get()?.getBannerView()?.visibility = View.GONE
    }

    /** The banner views it put in the content. */
    private val added = mutableListOf<View>()

    /** Takes the protection and banner views out of the content and stops the container's work. */
    fun destroy() {
        // Cancelling the scope stops both flow collectors; the registration launched in
        // AppScopes.mainScope is not tied to it.
        container.removeView(bannerView)
        added.forEach { container.removeView(it) }
        scope.cancel()
    }

    override fun removeView(view: View) {
        // Views removed here stay listed in added.
        runOnUiThread { container.removeView(view) }
    }

    override fun getContext(): Context {
        return container.context
    }

    /**
     * The flow collectors run in this instance's scope, so they stop when the container is
     * destroyed.
     */
    init {
        val mainScope = AppScopes.mainScope
        // Launched in the app-wide main scope, so destroy does not cancel it.
        mainScope.launch {
            dependencies.register(this@BannerContainer2)
        }

        controller.protectionStateAlias.onEach { state ->
            bannerView.setProtectionState(state)
        }.launchIn(scope)

        controller.events.onEach { (issue, time) ->
            bannerRef.get()?.sendEvent(BannerEvent.CCProtectionClickEvent(issue, time))
        }.launchIn(scope)

        val view = ProtectionView(container.context)
        // Full width, the given height, gravity from position. The margin goes on top for TOP and
        // at the bottom for BOTTOM, so TOP with margin 16 gives (0, 16, 0, 0) and any other
        // position gives no margin.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, position.gravity)
        layoutParams.setMargins(0, if (position == BannerLoaderConfig.TOP) margin else 0, 0, if (position == BannerLoaderConfig.BOTTOM) margin else 0)
        view.layoutParams = layoutParams
        container.addView(view)
        // Container clicks reported by the protection view reach the banner as misclicks stamped
        // with the current wall-clock milliseconds.
        view.setContainerClickListener {
            bannerRef.get()?.sendEvent(BannerEvent.MisclickEvent(System.currentTimeMillis()))
        }
        bannerView = view
    }

    override fun addBannerView(view : View) {
        // Wrap-content with the position's gravity; routed through addView so destroy removes it.
        val layout = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, position.gravity)
        addView(view, layout)
    }
}
