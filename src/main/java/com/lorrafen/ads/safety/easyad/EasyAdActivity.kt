/*
 * Shows an in-house ad as a full-screen activity whose view is built from an n5.AdScreenLayout.
 * That view is a FrameLayout with an optional gray scrim, an optional centered click-through
 * button and an optional close button placed by corner with margins and cutout insets. An
 * AreaClickTracker holds four corner areas that are re-laid out whenever a SizeReportingLayout
 * under the content view reports a size. onCreate finishes at once when no ad is set. Back presses
 * are ignored, and several lifecycle callbacks run the SafetyLogs.adScreen null check.
 */
package com.lorrafen.ads.safety.easyad

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import c5.AreaClickTracker
import c5.ScreenAreas

import com.unity3d.player.R

import java.util.Objects

import m5.InHouseAd

@Suppress("FunctionName")
internal class EasyAdActivity : AppCompatActivity() {

    /**
     * Checked in onCreate; if it is still null then, the activity finishes straight away.
     */
    var ad: InHouseAd? = null

    /**
     * Read in onResume; when true, resuming also runs the SafetyLogs.adScreen check.
     */
    private var isClicked: Boolean = false

    /**
     * Four areas covering each 0/1 pairing of the first two arguments, all sized by the
     * close-action dimension; inject feeds the tracker the reported layout sizes.
     */
    private val areaClickTracker =
        AreaClickTracker(
            this,
            listOf(
                ScreenAreas.Area(0, 0, R.dimen.eb_cross_promo_close_action_size),
                ScreenAreas.Area(1, 0, R.dimen.eb_cross_promo_close_action_size),
                ScreenAreas.Area(0, 1, R.dimen.eb_cross_promo_close_action_size),
                ScreenAreas.Area(1, 1, R.dimen.eb_cross_promo_close_action_size)
            ),
            emptyList()
        )

    /**
     * Uses absolute LEFT and RIGHT, so the layout direction never mirrors them. A value of 1 picks
     * RIGHT or BOTTOM and anything else picks LEFT or TOP, and the two are ORed: (1, 0) gives
     * RIGHT|TOP and (0, 1) gives LEFT|BOTTOM.
     */
    @SuppressLint("RtlHardcoded")
    private fun getGravity(horizontalAlignment: Int, verticalAlignment: Int): Int {
        return when {
            horizontalAlignment == 1 -> Gravity.RIGHT
            else -> Gravity.LEFT
        } or when {
            verticalAlignment == 1 -> Gravity.BOTTOM
            else -> Gravity.TOP
        }
    }

    /**
     * Centered, content-sized button labelled "->"; the caller supplies the click behavior.
     */
    private fun createClickThroughButton(
        clickThroughListener: View.OnClickListener
    ): View {
        val button = Button(this)
        button.text = "->"
        button.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        button.setOnClickListener(clickThroughListener)
        return button
    }

    /**
     * Square button sized by the close-action dimension, with a click that finishes the activity.
     * Multiplying before dividing keeps precision: a 48 px size gives padding 6 and margins 36,
     * and a size of 10 gives margins 7 rather than 6.
     */
    private fun createCloseButton(closeButtonConfig: n5.AdScreenLayout.CloseButton): View {
        val button = Button(this)
        button.text = "X"
        button.gravity = Gravity.CENTER
        button.includeFontPadding = false
        val size = resources.getDimensionPixelSize(R.dimen.eb_cross_promo_close_action_size)
        val padding = size / 8
        val margins = size * 3 / 4

        val desiredLayoutParams: FrameLayout.LayoutParams = closeButtonConfig.position.run {
            FrameLayout.LayoutParams(
                size,
                size,
                getGravity(horAlignment, verAlignment)
            ).apply {
                // Only one branch runs, so the verAlignment check must stay before the plain
                // horizontal == 0 case or that case would hide it. Any horizontal value other than
                // 0 or 1 gets no side margin.
                when {
                    horizontal == 1 -> marginEnd = margins
                    horizontal == 0 && verAlignment == 1 -> marginEnd = margins
                    horizontal == 0 -> marginStart = margins
                }
                when {
                    vertical == 1 -> bottomMargin = margins
                    vertical == 0 && verAlignment == 1 -> bottomMargin = margins
                    vertical == 0 -> topMargin = margins
                }
            }
        }
        button.layoutParams = desiredLayoutParams

        // Whenever insets reach the button, a display cutout replaces all four margins set above
        // with padding plus the safe inset.
        ViewCompat.setOnApplyWindowInsetsListener(button) { v, insets ->
            applyCutoutMargins(button, padding, v, insets)
        }
        button.setOnClickListener {
            finishOnClick(this, it)
        }
        return button
    }

    /**
     * On API 30 and later, bars are hidden through the insets controller and reappear transiently
     * on swipe. The nav-bar color is applied only for an id above 0, so the default 0 leaves it
     * alone. Older versions use the immersive system-UI flags and a translucent navigation bar.
     */
    @SuppressLint("ResourceType")
    private fun hideSystemUi(activity: Activity, @ColorRes navigationBarColor: Int = 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.insetsController?.run {
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsets.Type.systemBars())
            }
            if (navigationBarColor > 0) {
                activity.window.navigationBarColor = activity.getColor(navigationBarColor)
            }
        } else {
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * Watches only direct children of the content view. Each added SizeReportingLayout re-lays out
     * the tracker areas on every size it emits. Removing any such child clears every subscription
     * held in the shared CompositeDisposable. The !! throws if the content view is absent.
     */
    private fun inject() {
        findViewById<ViewGroup>(android.R.id.content)!!
            .setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                private val disposables = io.reactivex.disposables.CompositeDisposable()
                override fun onChildViewAdded(
                    parent: View?,
                    child: View?
                ) {
                    if (child is c5.SizeReportingLayout) {
                        val sizeTrackedView = child
                        disposables.add(
                            sizeTrackedView.sizeObservable
                                .doOnNext { areaClickTracker.layoutAreas(it) }
                                .subscribe()
                        )
                    }
                }

                override fun onChildViewRemoved(parent: View?, child: View?) {
                    if (child is c5.SizeReportingLayout) {
                        disposables.clear()
                    }
                }
            })
    }

    private fun onClickThrough() {
        // Throws NullPointerException when SafetyLogs.adScreen is null and otherwise has no
        // effect; the lifecycle overrides below rely on the same check.
        Objects.requireNonNull(o5.SafetyLogs.adScreen)
    }

    /**
     * Without a cutout, the layout params are left as they are. With one, each side becomes offset
     * plus that side's safe inset, so offset 6 and safeInsetTop 80 give a top margin of 86. The
     * insets are returned unchanged, not consumed.
     */
    private fun applyCutoutMargins(
        button: Button,
        offset: Int,
        view: View,
        compat: WindowInsetsCompat
    ): WindowInsetsCompat {
        return compat.displayCutout?.apply {
            button.layoutParams = (button.layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(
                    offset + safeInsetLeft,
                    offset + safeInsetTop,
                    offset + safeInsetRight,
                    offset + safeInsetBottom
                )
            }
        }.let { compat }
    }

    /**
     * The clicked view is ignored; any click on the close button ends the activity.
     */
    private fun finishOnClick(activity: EasyAdActivity, view: View) {
        activity.finish()
    }

    private fun onCreateViewClick(activity: EasyAdActivity, view: View) {
        activity.onClickThrough()
    }

    /**
     * The paint is created once per view and reused on every draw. The scrim is drawn after
     * super.onDraw, and children draw after onDraw, so the buttons stay above it. The close button
     * is added last, so it sits above the click-through button where they overlap.
     */
    private fun createView(config: n5.AdScreenLayout): View {
        val scrimPaint = Paint()
        scrimPaint.color = Color.GRAY
        scrimPaint.style = Paint.Style.FILL

        return object : FrameLayout(this) {
            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                if (config.showScrim) {
                    canvas.drawRect(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), scrimPaint)
                }
            }
        }.apply {
            if (config.showClickThroughAction) {
                addView(createClickThroughButton(View.OnClickListener { onCreateViewClick(this@EasyAdActivity, it) }))
            }
            if (config.closeButton.isVisible) {
                addView(createCloseButton(config.closeButton))
            }
        }
    }

    /**
     * Adds only the close button, when it is visible; the value of the when expression is
     * discarded.
     */
    private fun setupBrokenRenderViews(layout: FrameLayout, config: n5.AdScreenLayout) {
        when (config.closeButton.isVisible) {
            true -> {
                createCloseButton(config.closeButton).also {
                    layout.addView(it)
                }
            }
            else -> null
        }
    }

    /**
     * Orientation and theme are set before super.onCreate so that AppCompat builds the window with
     * that theme.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        setTheme(com.applovin.sdk.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)

        if (ad == null) {
            Objects.requireNonNull(o5.SafetyLogs.adScreen)
            finish()
            return
        }
    }

    /**
     * Back presses are swallowed, so the close button's finish is the shown way out.
     */
    override fun onBackPressed() {
        // ignore
    }

    override fun onDestroy() {
        super.onDestroy()
        Objects.requireNonNull(o5.SafetyLogs.adScreen)
    }

    /**
     * isClicked only adds the SafetyLogs check here; it changes nothing else on resume.
     */
    override fun onResume() {
        super.onResume()
        if (isClicked) {
            Objects.requireNonNull(o5.SafetyLogs.adScreen)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Objects.requireNonNull(o5.SafetyLogs.adScreen)
    }
}
