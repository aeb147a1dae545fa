/*
 * Estimates CPU load from the per-core frequency files under /sys. Each core's current frequency
 * is expressed as a percentage between its minimum and maximum, and getCpuUsage returns the
 * average across the configured core count. Per-core min and max are cached in Freq objects kept
 * in a lazily built static array, while the current frequency is re-read on every call. getCpuFreq
 * reports any unreadable or unparsable file as 0, and the callers treat 0 as no reading.
 */
package com.lorrafen.edm;

import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.Keep;

import java.io.RandomAccessFile;

@Keep
public final class CpuUtils { // NOSONAR
    public static int readCpuFreq(final int n_core, final String what) { return getCpuFreq(n_core, what); }

    @Keep
    private static final String FREC_MIN = "cpuinfo_min";

    @Keep
    private static final String FREC_MAX = "cpuinfo_max";

    @Keep
    private static final String FREC_CUR = "scaling_cur";

    @Keep
    private static long workPrev = 0;

    @Keep
    private static long totalPrev = 0;

    @Keep
    public static class Freq {
        @Keep
        private int cur; // current frequency

        @Keep
        private int min;

        @Keep
        private int max;

        @Keep
        public int update(final int n_core){
            cur = CpuUtils.readCpuFreq(n_core, FREC_CUR);
            // A min or max still at 0 is re-read on every call, so a failed earlier read is
            // retried instead of being cached.
            min = min == 0 ? CpuUtils.readCpuFreq(n_core, FREC_MIN) : min;
            max = max == 0 ? CpuUtils.readCpuFreq(n_core, FREC_MAX) : max;
            int range = max - min;

            // A zero reading, or a max not above min, gives 0 for this core instead of a division
            // by zero or a negative range.
            if(range <= 0 || max <= 0 || cur <= 0 || min <= 0){
                return 0;
            }

            // For example min 300000, max 1800000 and cur 1050000 give range 1500000 and
            // 750000*100/1500000 = 50; integer division truncates.
            int percent = (cur - min) * 100 / range;
            return percent;
        }

        private Freq() {}
    }

    @Keep
    private static Freq[] coresFreq = null;

    @Keep
    private static synchronized int getCoresUsageFromStat() {

        try {
            final RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            final String load = reader.readLine();
            final String[] toks = load.split("[ ]+", 9);
            reader.close();

            final long work = sum(toks, 1, 3);
            final long total = sum(toks, 4, 7) + work;

            long usage = 0;
            if (totalPrev != 0) {
                final float w = (work - workPrev);
                final float t = (total - totalPrev);
                if (w > 0.0f && t > 0.0f) {
                    usage = (int) (100.0f * w / t);
                }

                if (usage > 100.0f) {
                    usage = 100;
                }

                if (usage < 0) {
                    usage = 0;
                }
            }

            workPrev = work;
            totalPrev = total;
            return (int) usage;
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Synchronized because the lazily built coresFreq array and each Freq's cached min and max are
     * shared static state.
     */
    @Keep
    private static synchronized int getCoresUsageGuessFromFreq() {

        if (coresFreq == null) {
            // Sized by the configured processor count. Cores whose files cannot be read add 0 to
            // the sum but still count in the divisor.
            coresFreq = new Freq[(int) Os.sysconf(OsConstants._SC_NPROCESSORS_CONF)];
            for (byte n_core = 0; n_core < coresFreq.length; ++n_core) {
                coresFreq[n_core] = new Freq();
            }
        }

        int cpuUsage = 0;


        for (int n_core = 0; n_core < coresFreq.length; ++n_core) {
            cpuUsage += coresFreq[n_core].update(n_core);
        }
        // Guards the division when sysconf reports zero cores. For example four cores at 50, 0,
        // 100 and 30 give 180/4 = 45.
        if (coresFreq.length > 0) {
            cpuUsage /= coresFreq.length;
        }

        return cpuUsage;
    }

    @Keep
    private static int getCpuFreq(final int n_core, final String what) {
        // For example core 2 with FREC_MAX reads
        // /sys/devices/system/cpu/cpu2/cpufreq/cpuinfo_max_freq.
        final String path = "/sys/devices/system/cpu/cpu" + n_core + "/cpufreq/"+what+"_freq";
        try {
            final RandomAccessFile reader = new RandomAccessFile(path, "r");
            final String load = reader.readLine();
            reader.close();

            // The first line must be a bare integer; anything else throws and ends in the return
            // of 0 below.
            final int freq = Integer.parseInt(load);
            return freq;
        } catch (Exception e) {
        }

        return 0;
    }

    @Keep
    public static int getCpuUsage() {
        return getCoresUsageGuessFromFreq();
    }

    @Keep
    private static long sum(final String[] arr, int i0, int i1) throws NumberFormatException {
        long sum = 0;
        for (int i = i0; i <= i1; ++i) {
            sum += Long.parseLong(arr[i]);
        }
        return sum;
    }
}
