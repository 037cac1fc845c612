/*
 * Predicate that matches one character, applied to boxed Character values; toString shows the
 * character as a four-digit hex escape.
 */
package unnamed;

public final class CharIsMatcher implements ItemPredicate {
    public final char expected;

    public CharIsMatcher(char expected) {
        this.expected = expected;
    }

    @Override
    public final boolean apply(Object obj) {
        return matches(((Character) obj));
    }

    public final boolean matches(char c) {
        return c == expected;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("CharMatcher.is('");
        char[] cs = {'\\', 'u', '\0', '\0', '\0', '\0'};
        char current = this.expected;

        for (int i = 0; i < 4; ++i) {
            cs[5 - i] = "0123456789ABCDEF".charAt(current & 0xF);
            current >>= 4;
        }

        return builder.append(String.copyValueOf(cs)).append("')").toString();
    }
}
