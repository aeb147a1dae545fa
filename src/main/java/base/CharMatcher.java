/*
 * Defines a predicate over single characters. FastMatcher routes the boxed Predicate.apply to the
 * primitive matches method. IsMatcher accepts exactly one character and prints it as a Unicode
 * escape. None accepts nothing and prints as CharMatcher.none().
 */
package base;

public abstract class CharMatcher implements Predicate<Character> {

    public abstract boolean matches(char c);

    public abstract static class FastMatcher extends CharMatcher {
        @Override
        @Deprecated
        public final boolean apply(Character character) {
            // Unboxes the Character, so a null argument throws NullPointerException.
            return this.matches(character);
        }
    }

    public static final class IsMatcher extends FastMatcher {
        public final char match;

        public IsMatcher(char match) {
            this.match = match;
        }

        @Override
        public final boolean matches(char c) {
            return c == match;
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder("CharMatcher.is('");
            // renders the character as a \\uXXXX escape
            char[] escape = new char[6];
            int i = 0;
            escape[0] = '\\';
            escape[1] = 'u';
            // These zero placeholders are all overwritten by the four loop passes below.
            escape[2] = '\0';
            escape[3] = '\0';
            escape[4] = '\0';
            escape[5] = '\0';
            char c = match;
            for (; i < 4; i++) {
                escape[5 - i] = "0123456789ABCDEF".charAt(c & 0xf);
                c >>= 4;
            }
            return builder.append(String.copyValueOf(escape)).append("')").toString();
        }
    }

    public abstract static class NoneMatcher extends FastMatcher {
        @Override
        public final String toString() {
            return "CharMatcher.none()";
        }
    }

    public static final class None
            extends NoneMatcher {

        /**
         * A shared stateless instance; matches returns false for every character.
         */
        public static final None INSTANCE = new None();

        @Override
        public final boolean matches(char c) {
            return false;
        }
    }
}
