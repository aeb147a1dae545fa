/*
 * Fills a Google Mobile Ads NativeAdView from a NativeAd using the icon template layout. Each
 * asset view is looked up by id, filled, and registered on the NativeAdView. A view missing from
 * the layout leaves that slot null. Subclasses may swap the layout, and @CallSuper requires their
 * populate override to call this one.
 */
package ads.nativetemplate

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.core.widget.TextViewCompat
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import nativeads.NativeTemplate

/**
 * Base class for Native Ad template rendering.
 */
internal open class NativeAdTemplate : NativeTemplate() {

    override fun getLayoutResId(): Int {
        return R.layout.easy_native_banner_icon_template
    }

    @CallSuper
    override fun populateNativeAdView(nativeAd: NativeAd, view: NativeAdView) {
        val context = view.context
        val res = context.resources

        // Set optional Icon
        view.iconView = view.findViewById<ImageView>(R.id.easy_template_icon)?.also { iconView ->
            val icon = nativeAd.icon
            if (icon == null) {
                iconView.visibility = View.INVISIBLE
            } else {
                iconView.setImageDrawable(icon.drawable)
                iconView.visibility = View.VISIBLE
            }
        }

        // Set Headline
        view.headlineView = view.findViewById<TextView>(R.id.easy_template_primary)?.also {
            it.text = nativeAd.headline
        }

        // Set optional Body
        view.bodyView = view.findViewById<TextView>(R.id.easy_template_body)?.also {
            it.text = nativeAd.body
        }

        // Set optional Button
        view.callToActionView = view.findViewById<Button>(R.id.easy_template_cta)?.apply {
            this.text = nativeAd.callToAction
            // Set up auto size with min and max values, then configure according to it.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                res.getDimensionPixelSize(R.dimen.easy_template_cta_minTextSize),
                res.getDimensionPixelSize(R.dimen.easy_template_cta_textSize),
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        }
    }
}
