/*
 * Static helpers with no shared state, each running one short fixed sequence of calls and
 * returning its result.
 */
package androidx.compose.foundation.layout;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.HashMap;
import java.util.List;

public final class ValueHelpers {
    public static int combineHash(int offset, int factor, List list) {
        // Offset is added before multiplying, e.g. list hash 10, offset 3, factor 31 gives (10 +
        // 3) * 31 = 403; int overflow wraps.
        return (list.hashCode() + offset) * factor;
    }

    public static HashMap pairsToMap(String firstKey, String firstValue, String secondKey, String secondValue) {
        HashMap hashMap = new HashMap();
        hashMap.put(firstKey, firstValue);
        // If secondKey equals firstKey, this put replaces the first value and the map holds one
        // entry.
        hashMap.put(secondKey, secondValue);
        return hashMap;
    }

    public static List buildPathNodes(PathBuilder pathBuilder, float dx1, float dy1, float dx2, float dy2) {
        pathBuilder.lineToRelative(dx1, dy1);
        pathBuilder.lineToRelative(dx2, dy2);
        // Close comes after both relative lines, so the node list read next already ends with the
        // close node.
        pathBuilder.close();
        return pathBuilder.getNodes();
    }
}
