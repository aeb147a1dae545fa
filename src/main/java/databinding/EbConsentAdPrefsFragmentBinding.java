/*
 * Holds direct references to the ad preferences screen's views, each found once by id in an
 * already inflated root. Header and Footer group the card's views and the footer's views. bind
 * only wraps the given view and inflates nothing, so the layout passed in must already hold every
 * id looked up here.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lorrafen.cross.logic.puzzle.R;

/**
 * The ad preferences screen: toolbar, header card, purposes list with its message and progress
 * bar, and the footer buttons.
 */
public final class EbConsentAdPrefsFragmentBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final TextView message;
    @NonNull
    public final ProgressBar pb;
    @NonNull
    public final Header header;
    @NonNull
    public final Footer footer;

    /**
     * Private, so instances come only from bind.
     */
    private EbConsentAdPrefsFragmentBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.recycler = rootView.findViewById(R.id.recycler);
        this.message = rootView.findViewById(R.id.message);
        this.pb = rootView.findViewById(R.id.pb);
        // Header and Footer look their views up from the whole root, not from a card's own
        // sub-tree.
        this.header = new Header(rootView);
        this.footer = new Footer(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EbConsentAdPrefsFragmentBinding bind(@NonNull View rootView) {
        // The caller inflates the layout; this only wraps its root.
        return new EbConsentAdPrefsFragmentBinding(rootView);
    }

    /**
     * The header card's title, description and button, looked up by id from the screen root.
     */
    public static final class Header {
        @NonNull
        public final TextView title;
        @NonNull
        public final TextView description;
        @NonNull
        public final TextView button;

        Header(@NonNull View rootView) {
            this.title = rootView.findViewById(R.id.headerTitle);
            this.description = rootView.findViewById(R.id.headerDescription);
            this.button = rootView.findViewById(R.id.headerButton);
        }
    }

    /**
     * The footer's three action views are typed as plain Views, so any view class in the layout
     * fits them.
     */
    public static final class Footer {
        @NonNull
        public final View consent;
        @NonNull
        public final View purposes;
        @NonNull
        public final View save;

        Footer(@NonNull View rootView) {
            this.consent = rootView.findViewById(R.id.footerConsent);
            this.purposes = rootView.findViewById(R.id.footerPurposes);
            this.save = rootView.findViewById(R.id.footerSave);
        }
    }
}
