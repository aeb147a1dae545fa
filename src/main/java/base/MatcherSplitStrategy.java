/*
 * A split strategy that splits on one character, producing a fresh MatcherIterator for each
 * sequence.
 */
package base;

import java.util.Iterator;

public final class MatcherSplitStrategy implements Splitter.Strategy {
    public final CharMatcher.IsMatcher matcher;
    public MatcherSplitStrategy(CharMatcher.IsMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public final Iterator iterator(Splitter splitter, CharSequence toSplit) {
        return new MatcherIterator(this, splitter, toSplit);
    }
}
