/*
 * Finds the separator positions a split uses by scanning for the character its strategy's
 * IsMatcher accepts. Each separator is one character long.
 */
package base;

public final class MatcherIterator extends Splitter.SplittingIterator {
    public final MatcherSplitStrategy strategy;
    public MatcherIterator(
            MatcherSplitStrategy strategy, Splitter splitter, CharSequence toSplit) {
        super(splitter, toSplit);
        this.strategy = strategy;
    }

    @Override
    public final int separatorEnd(int start){
        // A separator is always a single character, so it ends one position after it starts.
        return start + 1;
    }
    @Override
    public final int separatorStart(int start) {
        int length = toSplit.length();
        // start may equal the length, which simply yields -1; anything past that fails the check.
        Preconditions.checkPositionIndex(start, length);
        for (int p = start; p < length; p++) {
            if (strategy.matcher.matches(toSplit.charAt(p))) {
                return p;
            }
        }
        // -1 means there are no separators left in the rest of the sequence.
        return -1;
    }
}
