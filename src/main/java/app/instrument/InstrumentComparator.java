/*
 * Comparator over raw objects that casts both arguments to InstrumentData and returns the result
 * of the crash handler companion's method b.
 */
package app.instrument;

import java.util.Comparator;

public final class InstrumentComparator implements Comparator {
    
    @Override
    public final int compare(Object a, Object b) {
    	return ((com.facebook.internal.instrument.crashreport.CrashHandler.Companion) null).b((com.facebook.internal.instrument.InstrumentData) a, (com.facebook.internal.instrument.InstrumentData) b);
    }
}
