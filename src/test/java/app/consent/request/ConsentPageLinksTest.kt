/*
 * Builds the terms consent page's text through a ResourceProvider and wraps it in ClickableText.
 * It then clicks every link span and checks that the clicks parse, in order, to the terms link,
 * the policy link and the options screen. It also checks that the page's primary button id
 * resolves to the "Accept" string.
 */
package app.consent.request

import android.app.Application
import android.text.style.ClickableSpan
import android.view.View
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent.text.ClickableText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import uitext.ResourceProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsentPageLinksTest {

    @Test
    fun theTermsPageLinksOpenTheTermsThePolicyAndTheOptionsScreen() {
        val context = RuntimeEnvironment.getApplication()
        val page = ConsentPage.TermsPage.terms
        val opened = mutableListOf<LinkAction?>()
        // Each click hands its link to LinkAction.parse and records the result. The list takes
        // nulls, so a link that fails to parse shows up as null and fails the comparison.
        val text = ClickableText(page.content.toText(ResourceProvider(context))) { opened += LinkAction.parse(it) }
        // Every ClickableSpan over the whole text is clicked in the order getSpans returns them,
        // and the expected list follows that order.
        text.getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(View(context)) }
        assertEquals(
            listOf(
                LinkAction.UrlAction.open_terms_url,
                LinkAction.UrlAction.open_privacy_url,
                LinkAction.ScreenAction.open_option_screen
            ),
            opened
        )
        // The page's hard-coded ids reach the app's strings.
        assertEquals("Accept", context.getString(page.primaryButtonResId!!))
    }
}
