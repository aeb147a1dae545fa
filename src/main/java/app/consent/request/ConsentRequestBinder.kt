/*
 * Renders a ConsentPage into the consent request fragment's views, and is the function the
 * fragment's page observer calls on each emitted page. Each optional resource id sets a view's
 * text and hides that view when it is null. The toolbar icon is resolved from a theme attribute,
 * and the message becomes clickable through LinkActionHandler. The scroll indicators are refreshed
 * either at once or after the next layout.
 */
package app.consent.request

import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.lorrafen.cross.logic.puzzle.R
import consent.text.ClickableText

internal class ConsentRequestBinder(private val fragment: ConsentRequestFragment) : (ConsentPage) -> Unit {

    override fun invoke(state: ConsentPage) {
        fragment.binding.run {
            title.run {
                text = state.titleResId?.let { fragment.getString(it) } ?: ""
                isVisible = state.titleResId != null
            }

            subtitle.run {
                text = state.subtitleResId?.let { fragment.getString(it) } ?: ""
                isVisible = state.subtitleResId != null
            }

            positiveAction.run {
                text = state.primaryButtonResId?.let { fragment.getString(it) } ?: ""
                isVisible = state.primaryButtonResId != null
            }

            negativeAction.run {
                isVisible = state.secondaryButtonResId != null
                text = state.secondaryButtonResId?.let { fragment.getString(it) } ?: ""
                setOnClickListener(FragmentClickListener(fragment, 0))
            }

            toolbar.run {
                val theme = context.theme
                // A null attribute gives the default back icon. Otherwise the attribute is
                // resolved against the theme, and a resource id of 0, as when the theme does not
                // define it, also falls back to the default.
                val navigationIconRes = when (val navIconResAttr = state.navigationIconResId) {
                    null -> {
                        R.drawable.eb_consent_ic_nav_back
                    }

                    else -> TypedValue().let {
                        theme.resolveAttribute(navIconResAttr, it, true)
                        if (it.resourceId > 0) it.resourceId else R.drawable.eb_consent_ic_nav_back
                    }
                }
                setNavigationIcon(navigationIconRes)
                isVisible = state.navigationBarVisible
            }

            // Buttons Bar

            buttonBar.run {
                // This must run after the positive and negative actions are updated, because it
                // reads their new visibility. The bar hides only when both are hidden.
                isVisible = positiveAction.isVisible || negativeAction.isVisible
            }

            message.run {
                this.text = ClickableText(
                    state.content.toText(
                        fragment.viewModel.resourceProvider
                    ),
                    LinkActionHandler(fragment, state)
                )
            }

            // Message Action

            messageAction.run {
                isVisible = state.imageResId != null
                text = state.imageResId?.let { fragment.getString(it) } ?: ""
                setOnClickListener(MessageActionListener(fragment))
            }

            // canScrollVertically needs measured sizes, so the indicators update now only when a
            // layout has finished and none is pending. Otherwise a one-shot listener updates them
            // after the next layout.
            if (scrollContent.isLaidOut && !scrollContent.isLayoutRequested) {
                fragment.updateScrollIndicators()
            } else {
                scrollContent.addOnLayoutChangeListener(LayoutChangeListener(fragment))
            }

            popupContent.run {
                val isCenterContent = state is ConsentPage.TermsOptionsPage

                val params = layoutParams as ConstraintLayout.LayoutParams
                val verticalBiasValue = TypedValue()
                // The bias is read as a float from a dimen resource, with references resolved.
                // TermsOptionsPage takes the centred value and every other page the default one.
                context.resources.getValue(
                    if (isCenterContent) R.dimen.eb_consent_consentRequest_content_verticalBiasCenter
                    else R.dimen.eb_consent_consentRequest_content_verticalBiasDefault, verticalBiasValue, true
                )
                params.verticalBias = verticalBiasValue.float
                layoutParams = params
            }
        }
    }
}
