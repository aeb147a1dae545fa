/*
 * Groups three unrelated helpers: a static warning logger, an IOTriFunction that opens a byte
 * channel, and an Executable that calls d on its argument.
 */
package androidx.compose.foundation.text.input.internal;

import android.util.Log;

import io.bidmachine.rendering.internal.controller.e_2;
import io.bidmachine.util.Executable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Set;

import org.apache.commons.io.function.IOTriFunction;

public final class f2_2 implements Executable, IOTriFunction {
    /**
     * Logs at warning level under tag, with value appended to message. For example, value 3 and
     * message "count=" log "count=3".
     */
    public static void a(int value, String message, String tag) {
        Log.w(tag, new StringBuilder(message).append(value).toString());
    }

    /**
     * Casts the arguments to Path, an option Set and a FileAttribute array, then opens a channel
     * with Files.newByteChannel. Any IOException reaches the caller.
     */
    @Override
    public Object apply(Object path, Object options, Object attributes) throws IOException {
        return Files.newByteChannel((Path) path, (Set) options, (FileAttribute[]) attributes);
    }

    /**
     * Casts obj to e_2 and calls d; any other type throws ClassCastException.
     */
    @Override
    public void execute(Object obj) {
        ((e_2) obj).d();
    }
}
