/*
 * Parses one JSON object into the value produced by the builder, reading parameterKey,
 * parameterValue, templateVersion and a nested rolloutVariant object. It also offers a cancel hook
 * and two small static helpers. Fields may come in any order, and unknown names at either level
 * are skipped. Each field is stored on the builder as it is read, and builder.a() produces the
 * result only after the outer object has been closed.
 */
package androidx.compose.runtime;

import android.graphics.Color;
import android.util.JsonReader;

import dr.m;

import app.user.w_2;
import app.user.x_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class d
        implements CancellationHandle, hr.d.a_2 {

    /**
     * Color.rgb packs the three components into an opaque colour, with each expected in 0 to 255.
     * The result is boxed as an Integer, and a duplicate key replaces the previous colour.
     */
    public static void putRgbColor(int red, int green, int blue, HashMap map, String key) {
        map.put(key, Color.rgb(red, green, blue));
    }

    /**
     * The number is appended straight after the message with no separator, so "retry " and 3 log
     * "retry 3". The string is built even when the level is disabled.
     */
    public static void logWithNumber(String message, int number, Logger logger, Level level) {
        logger.log(level, new StringBuilder(message).append(number).toString());
    }

    @Override
    public final void cancel() {

        // Delegates to CancellationHandle.Companion.a(), and this handle keeps no state of its
        // own.
        CancellationHandle.Companion.a();
    }

    @Override
    public final Object a(JsonReader reader) throws IOException {

        w_2.a_2 builder = new w_2.a_2();
        reader.beginObject();

        while (reader.hasNext()) {
            String token = reader.nextName();

            switch (token) {
                case "parameterKey":
                    token = reader.nextString();

                    if (token == null)
                        throw new NullPointerException("Null parameterKey");

                    builder.b = token;
                    break;
                case "parameterValue":
                    token = reader.nextString();

                    if (token == null)
                        throw new NullPointerException("Null parameterValue");

                    builder.c = token;
                    break;
                case "templateVersion":
                    // The long is stored in builder.d, and bit 0 of builder.e is set alongside it.
                    // The string fields set no such bit.
                    builder.d = reader.nextLong();
                    builder.e |= 1;
                    break;
                case "rolloutVariant":
                    // The nested object is parsed inline. rolloutId and variantId may appear in
                    // either order and other names are skipped, but both must be present when it
                    // closes or an IllegalStateException is thrown.
                    reader.beginObject();

                    String rolloutId = null;
                    String variantId = null;

                    while (reader.hasNext()) {
                        String field = reader.nextName();

                        if (!field.equals("variantId")) {
                            if (!field.equals("rolloutId")) {
                                reader.skipValue();
                                continue;
                            }

                            rolloutId = reader.nextString();
                            if (rolloutId != null) {
                                continue;
                            }

                            throw new NullPointerException("Null rolloutId");
                        }

                        variantId = reader.nextString();
                        if (variantId != null) {
                            continue;
                        }

                        throw new NullPointerException("Null variantId");
                    }

                    reader.endObject();
                    if (rolloutId != null && variantId != null) {
                        // Arguments go to x_2 in the order rolloutId then variantId.
                        builder.a = new x_2(rolloutId, variantId);
                        break;
                    }

                    // Each missing name is appended with a leading space, so a lone missing
                    // variantId yields " variantId".
                    StringBuilder missing = new StringBuilder();
                    if (rolloutId == null)
                        missing.append(" rolloutId");

                    if (variantId == null)
                        missing.append(" variantId");

                    throw new IllegalStateException(m.a("Missing required properties:", missing));
                default:
                    reader.skipValue();
                    break;
            }
        }

        // The outer object is closed before building, which leaves the reader just past it for the
        // caller.
        reader.endObject();
        return builder.a();
    }
}
