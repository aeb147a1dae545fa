/*
 * Holds the fifteen views of the consent request screen, which it receives already built: it
 * neither inflates nor looks up anything, so whoever constructs it must supply every view. The
 * root stays private and reaches callers only through getRoot, the one method ViewBinding
 * requires, while the other views are public final fields set once and never reassigned.
 */
package consent.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * View handles of the consent request screen (layout eb_consent_request_fragment); made by
 * app.consent.request.ConsentRequestBindingFactory.
 */
public final class EbConsentRequestFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout buttonBar;
    @NonNull
    public final TextView message;
    @NonNull
    public final Button messageAction;
    @NonNull
    public final Button negativeAction;
    @NonNull
    public final ConstraintLayout popupContent;
    @NonNull
    public final Button positiveAction;
    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final LinearLayout scrollContent;
    @NonNull
    public final Space scrollContentBottomExtraSpace;
    @NonNull
    public final View scrollIndicatorDown;
    @NonNull
    public final View scrollIndicatorUp;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Each argument is stored exactly as given; the NonNull annotations are lint hints only, so a
     * null passed from Java is kept and fails later, when the field is used.
     */
    public EbConsentRequestFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonBar,
            @NonNull TextView message, @NonNull Button messageAction, @NonNull Button negativeAction,
            @NonNull ConstraintLayout popupContent, @NonNull Button positiveAction, @NonNull NestedScrollView scroll,
            @NonNull LinearLayout scrollContent, @NonNull Space scrollContentBottomExtraSpace,
            @NonNull View scrollIndicatorDown, @NonNull View scrollIndicatorUp, @NonNull TextView subtitle,
            @NonNull TextView title, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.buttonBar = buttonBar;
        this.message = message;
        this.messageAction = messageAction;
        this.negativeAction = negativeAction;
        this.popupContent = popupContent;
        this.positiveAction = positiveAction;
        this.scroll = scroll;
        this.scrollContent = scrollContent;
        this.scrollContentBottomExtraSpace = scrollContentBottomExtraSpace;
        this.scrollIndicatorDown = scrollIndicatorDown;
        this.scrollIndicatorUp = scrollIndicatorUp;
        this.subtitle = subtitle;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Declared as ConstraintLayout rather than View, a covariant override of ViewBinding.getRoot,
     * so callers can use layout methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
