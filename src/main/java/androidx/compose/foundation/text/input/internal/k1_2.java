/*
 * Sets the SearchBar's handwriting bounds offsets from left and right only, using zero for top and
 * bottom.
 */
package androidx.compose.foundation.text.input.internal;

import com.google.android.material.search.SearchBar;

public final class k1_2 {
    public static void c(SearchBar searchBar, float left, float right) {
        searchBar.setHandwritingBoundsOffsets(left, 0.0f, right, 0.0f);
    }
}
