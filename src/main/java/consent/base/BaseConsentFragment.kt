/*
 * The base fragment for consent screens, built around a BaseViewModel. The toolbar's back handler
 * goes back only when the view model's navigator is a ConsentNavigator; with any other navigator,
 * the click does nothing.
 */
package consent.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import consent.navigation.ConsentNavigator
import viewmodel.BaseViewModel

/**
 * Fragment of a consent screen: creates its view model's screen once and lets it navigate again
 * each time it resumes.
 */
abstract class BaseConsentFragment<VM : BaseViewModel<*>>(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    abstract val viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh create: after a configuration change or a process restore the
        // bundle is not null, so the view model's onCreate is not run again.
        if (savedInstanceState == null) {
            viewModel.onCreate()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, after super.onResume, so navigation becomes possible again once the
        // screen is back in front.
        viewModel.canNavigate = true
    }

    /** The toolbar's back icon goes one screen back in the consent flow. */
    fun onToolbarLeftIconClicked(view: View) {
        (viewModel.navigator as? ConsentNavigator)?.goBack()
    }
}
