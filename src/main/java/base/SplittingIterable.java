/*
 * Ties a string to a Splitter so it can be iterated as its split pieces. Each call to iterator
 * asks the splitter's strategy for a fresh iterator, so every pass splits the string again.
 * toString lists the pieces as [a, b].
 */
package base;

import java.util.Iterator;

public final class SplittingIterable implements Iterable<String> {
    public final String sequence;
    public final Splitter splitter;

    public SplittingIterable(Splitter splitter, String sequence){
        this.sequence = sequence;
        this.splitter = splitter;
    }

    @Override
    public final Iterator<String> iterator() {
        // No iterator is cached, so two loops over the same iterable split the sequence
        // independently.
        return splitter.strategy.iterator(splitter, sequence);
    }

    @Override
    public final String toString() {
        Joiner joiner = new Joiner(", ");
        StringBuilder builder = new StringBuilder();
        builder.append('[');
        // Consumes a new iterator, so printing does not affect iterators the caller already holds.
        joiner.appendTo(builder, this.iterator());
        return builder.append(']').toString();
    }
}
