/*
 * The role follows target's type: as a supplier it passes the File to FileUtils.i and returns that
 * long, and as an action it asks the ConsentManager2 for its next step and sends the result on its
 * stepChannel.
 */
package consent4;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOLongSupplier;

import tasks.Action;

public final class FileSizeTask implements IOLongSupplier, Action {
    public final Object target;

    public FileSizeTask(Object target) {
        this.target = target;
    }

    @Override
    public long getAsLong() {
        return FileUtils.i((File) target);
    }

    @Override
    public void run() {
        ConsentManager2 consentManager2 = (ConsentManager2) target;
        consentManager2.stepChannel.send(consentManager2.resolveNextStep());
    }
}
