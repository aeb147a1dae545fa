/*
 * Supplies an AsyncListDiffer bound to the given adapter and that adapter's diffCallback when
 * invoked.
 */
package consent.adprefs;

import androidx.recyclerview.widget.AsyncListDiffer;

import kotlin.jvm.functions.Function0;

/**
 * Creates the async list differ for the adapter.
 */
public final class ListDifferFactory implements Function0 {
    public final BaseItemAdapter holder;

    public ListDifferFactory(BaseItemAdapter collectionViewHolder) {
        this.holder = collectionViewHolder;
    }

    @Override
    public final Object invoke() {
        // A fresh differ is created on every invoke, so the caller decides whether one is shared.
        return new AsyncListDiffer(holder, this.holder.diffCallback);
    }
}
