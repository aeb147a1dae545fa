/*
 * Lets a Path be mapped to its probed content type through the commons-io IOFunction interface,
 * which permits the probe's IOException to propagate.
 */
package androidx.compose.animation.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

public final class ContentTypeProbe implements IOFunction {

    /**
     * Appends the decimal form of i and then c to str; ("v", 12, ';') gives "v12;".
     */
    public static String appendIntAndChar(String str, int i, char c) {
        return new StringBuilder(str).append(i).append(c).toString();
    }

    @Override
    public Object apply(Object obj) throws IOException {
        // The probe yields null when no type can be determined.
        return Files.probeContentType((Path) obj);
    }
}
