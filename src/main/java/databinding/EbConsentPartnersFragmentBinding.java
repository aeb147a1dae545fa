/*
 * Wraps a partners screen's views that are passed in ready made. Unlike the inflating bindings,
 * its constructor looks nothing up, so whoever builds it decides which view goes into each field.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * The partners screen: partners list (b), debug search field (c) and toolbar (d); built by
 * consent.partner.PartnersBindingFactory.
 */
public final class EbConsentPartnersFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView b;
    @NonNull
    public final SearchView c;
    @NonNull
    public final MaterialToolbar d;

    /**
     * The views are stored as given, with no check that they sit under rootView.
     */
    public EbConsentPartnersFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView b,
            @NonNull SearchView c, @NonNull MaterialToolbar d) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * Narrows getRoot to ConstraintLayout, so callers get the root's layout type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
