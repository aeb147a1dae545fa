/*
 * Forwards the g.a_2 callback to g.b and offers one static string-joining helper.
 */
package ads.adn.bridge;

import com.lormetix.adn.B.g;

public final class AdnBridge implements g.a_2 {
    /**
     * The order is str, then str2, then c, so ('!', "ab", "cd") gives "abcd!".
     */
    public static String appendChar(char c, String str, String str2) {
        return new StringBuilder(str).append(str2).append(c).toString();
    }

    @Override
    public boolean a(int i, int i2, int i3, int i4, int i5) {
        return g.b(i, i2, i3, i4, i5);
    }
}
