/*
 * Extends the icon template with a media view on the image banner layout. The view's
 * ConstraintLayout ratio follows the ad's media content.
 */
package ads.nativetemplate

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrafen.cross.logic.puzzle.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.math.roundToInt

internal class NativeBannerImageTemplate : NativeAdTemplate() {

    override fun getLayoutResId(): Int {
        return R.layout.easy_native_banner_image_template
    }

    override fun populateNativeAdView(nativeAd: NativeAd, view: NativeAdView) {
        super.populateNativeAdView(nativeAd, view)

        view.mediaView = view.findViewById<MediaView>(R.id.easy_template_media_view)?.also { mediaView ->
            val mediaContent = nativeAd.mediaContent
            // Without media content the view is hidden but keeps its space; the parent template
            // has already filled the icon, headline, body and button.
            if (mediaContent == null) {
                mediaView.visibility = View.INVISIBLE
            } else {
                // Falls back to 16:9
                val aspectRatio = nativeAd.mediaContent?.aspectRatio
                    ?: 1.7777778f
                // The ratio is scaled to thousandths for the ratio string. For example, 1.5 gives
                // "1500:1000", and the 16:9 fallback gives 1778:1000.
                val aspectRatioInt = (aspectRatio * 1000).roundToInt()

                // Precondition: the media view must sit in a ConstraintLayout, or this cast
                // throws.
                val lp = mediaView.layoutParams as ConstraintLayout.LayoutParams
                lp.dimensionRatio = "$aspectRatioInt:1000"
                mediaView.layoutParams = lp
                mediaView.setMediaContent(mediaContent)
                mediaView.visibility = View.VISIBLE
            }
        }
    }
}
