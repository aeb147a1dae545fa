/*
 * Reads one JSON object into a gr.d built from libraryName, arch and buildId, and also holds an
 * integer helper. The reader must sit at the start of an object. Fields are consumed in any order,
 * unknown names are skipped, and the object is closed before the three values are checked.
 */
package androidx.compose.runtime;

import android.util.JsonReader;

import dr.m;

import java.io.IOException;

public final class b_2 implements hr.d.a_2 {

    /**
     * Computes value * factor + first + second in int arithmetic, so overflow wraps silently; for
     * example 3, 4, 1, 2 gives 3*4+1+2 = 15.
     */
    public static int multiplyAndAdd(int value, int factor, int first, int second) {
        return value * factor + first + second;
    }

    @Override
    public final Object a(JsonReader reader) throws IOException {
        String libraryName = null;
        String arch = null;
        String buildId = null;

        reader.beginObject();
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value, so the last occurrence wins.
            String token = reader.nextName();

            switch (token) {
                case "libraryName":
                    libraryName = reader.nextString();

                    if (libraryName != null)
                        continue;

                    throw new NullPointerException("Null libraryName");
                case "arch":
                    token = reader.nextString();

                    if (token != null) {
                        arch = token;
                        continue;
                    }

                    throw new NullPointerException("Null arch");
                case "buildId":
                    token = reader.nextString();

                    if (token != null) {
                        buildId = token;
                        continue;
                    }

                    throw new NullPointerException("Null buildId");
                default:
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        // The constructor takes arch, libraryName, buildId in that order, which is not the order
        // the cases are listed.
        if (arch != null && libraryName != null && buildId != null) {
            return new gr.d(arch, libraryName, buildId);
        }

        // Only absent names reach here, each appended with a leading space in the order arch,
        // libraryName, buildId; missing arch and buildId builds " arch buildId".
        StringBuilder missing = new StringBuilder();
        if (arch == null)
            missing.append(" arch");

        if (libraryName == null)
            missing.append(" libraryName");

        if (buildId == null)
            missing.append(" buildId");

        throw new IllegalStateException(m.a("Missing required properties:", missing));
    }
}
