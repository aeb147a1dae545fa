package consent.adprefs;

import androidx.recyclerview.widget.AsyncListDiffer;

import xy.a_2;

/**
 * Creates the async list differ for the adapter.
 */
public final class ListDifferFactory implements a_2 {
    public final BaseItemAdapter holder;

    public ListDifferFactory(BaseItemAdapter collectionViewHolder) {
        this.holder = collectionViewHolder;
    }

    @Override
    public final Object invoke() {
        // The adapter itself is the update target, and its diffCallback must already be set when
        // invoke() runs.
        return new AsyncListDiffer(holder, this.holder.diffCallback);
    }
}
