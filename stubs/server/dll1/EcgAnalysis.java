package dll1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the ECG analysis library "dll1" (libdll1.so), which no registry serves: beat
 * detection, interval measures, heart-rate variability, a Minnesota-style finding per lead and the
 * display/report filters. The shadows beside this file route the app's native methods here. Works
 * on samples at 200 Hz (the rate the app's timing and PDF strips assume): R peaks are found on the
 * slope, the beats are averaged, and QRS, PR and QT are measured on the averaged beat from where
 * each wave leaves and returns to the isoelectric level. Too few beats give zeros.
 */
public final class EcgAnalysis {

    /** Samples per second. */
    public static final int RATE = 200;
    private static final double MS = 1000.0 / RATE;

    public int hr, pr, qt, qtc, qrs, minHr, maxHr, sdnn, rmssd, meanRr, pnn50, beats;
    public double[] rrMs = new double[0];

    private static EcgAnalysis last = new EcgAnalysis();
    private static final List<Double> leadBuffer = new ArrayList<>();

    /** Result of the last beat detection or lead filter run. */
    public static EcgAnalysis last() {
        return last;
    }

    public static void reset() {
        last = new EcgAnalysis();
    }

    /** Beat detection and measures over the given samples; becomes the last result. */
    public static int detect(int[] samples, int count) {
        double[] x = new double[Math.max(0, Math.min(count, samples.length))];
        for (int i = 0; i < x.length; i++) {
            x[i] = samples[i];
        }
        last = analyse(x);
        return last.beats;
    }

    public static void resetLead() {
        leadBuffer.clear();
    }

    /**
     * Collects one sample of a lead; on the last of numSamples the lead is analysed and its
     * finding returned: 0 none, 74 (Minnesota 7-4) QRS of 120 ms or more, 63 (6-3) PR of 220 ms
     * or more.
     */
    public static int addLeadSample(double sample, int numSamples) {
        leadBuffer.add(sample);
        if (leadBuffer.size() < numSamples) {
            return 0;
        }
        double[] x = new double[leadBuffer.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = leadBuffer.get(i);
        }
        leadBuffer.clear();
        last = analyse(x);
        if (last.qrs >= 120) {
            return 74;
        }
        if (last.pr >= 220) {
            return 63;
        }
        return 0;
    }

    /** The block minus its mean (the display filter keeps the length). */
    public static double[] removeMean(double[] data) {
        double mean = 0;
        for (double v : data) {
            mean += v;
        }
        mean = data.length == 0 ? 0 : mean / data.length;
        double[] out = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[i] - mean;
        }
        return out;
    }

    /** Baseline wander removed: each sample minus the mean of the 0.6 s around it. */
    public static double[] removeBaseline(double[] data) {
        int half = (int) (0.3 * RATE);
        double[] out = new double[data.length];
        double[] prefix = new double[data.length + 1];
        for (int i = 0; i < data.length; i++) {
            prefix[i + 1] = prefix[i] + data[i];
        }
        for (int i = 0; i < data.length; i++) {
            int from = Math.max(0, i - half);
            int to = Math.min(data.length, i + half + 1);
            out[i] = data[i] - (prefix[to] - prefix[from]) / (to - from);
        }
        return out;
    }

    static EcgAnalysis analyse(double[] raw) {
        EcgAnalysis r = new EcgAnalysis();
        if (raw.length < 2 * RATE) {
            return r;
        }
        double[] x = removeBaseline(raw);
        double[] slope = new double[x.length];
        double maxSlope = 0;
        for (int i = 1; i < x.length - 1; i++) {
            slope[i] = Math.abs(x[i + 1] - x[i - 1]);
            maxSlope = Math.max(maxSlope, slope[i]);
        }
        if (maxSlope == 0) {
            return r;
        }
        // R peaks: the slope passes 40 % of its largest value, then the largest deflection
        // within 100 ms; 200 ms refractory period (as the beat detector it stands in for), so
        // rates up to 300 bpm are seen.
        List<Integer> peaks = new ArrayList<>();
        int refractory = (int) (0.2 * RATE);
        for (int i = 1; i < x.length - 1; i++) {
            if (slope[i] > 0.4 * maxSlope && (peaks.isEmpty() || i - peaks.get(peaks.size() - 1) > refractory)) {
                int best = i;
                for (int k = i; k < Math.min(x.length, i + RATE / 10); k++) {
                    if (Math.abs(x[k]) > Math.abs(x[best])) {
                        best = k;
                    }
                }
                peaks.add(best);
                i = best;
            }
        }
        r.beats = peaks.size();
        if (peaks.size() < 3) {
            return r;
        }
        double[] rr = new double[peaks.size() - 1];
        double sum = 0;
        double minRr = Double.MAX_VALUE, maxRr = 0;
        for (int i = 0; i < rr.length; i++) {
            rr[i] = (peaks.get(i + 1) - peaks.get(i)) * MS;
            sum += rr[i];
            minRr = Math.min(minRr, rr[i]);
            maxRr = Math.max(maxRr, rr[i]);
        }
        double mean = sum / rr.length;
        double var = 0, sq = 0;
        int nn50 = 0;
        for (int i = 0; i < rr.length; i++) {
            var += (rr[i] - mean) * (rr[i] - mean);
            if (i > 0) {
                double d = rr[i] - rr[i - 1];
                sq += d * d;
                if (Math.abs(d) > 50) {
                    nn50++;
                }
            }
        }
        r.rrMs = rr;
        r.meanRr = (int) Math.round(mean);
        r.hr = (int) Math.round(60000 / mean);
        r.minHr = (int) Math.round(60000 / maxRr);
        r.maxHr = (int) Math.round(60000 / minRr);
        r.sdnn = (int) Math.round(Math.sqrt(var / rr.length));
        r.rmssd = rr.length > 1 ? (int) Math.round(Math.sqrt(sq / (rr.length - 1))) : 0;
        r.pnn50 = rr.length > 1 ? (int) Math.round(100.0 * nn50 / (rr.length - 1)) : 0;
        measureIntervals(r, x, peaks, mean);
        return r;
    }

    /** QRS, PR, QT and QTc (Bazett) on the average of the beats, -300 ms .. +500 ms around R. */
    private static void measureIntervals(EcgAnalysis r, double[] x, List<Integer> peaks, double meanRrMs) {
        int before = (int) (0.3 * RATE), after = (int) (0.5 * RATE);
        double[] beat = new double[before + after];
        int used = 0;
        for (int p : peaks) {
            if (p - before >= 0 && p + after <= x.length) {
                for (int k = 0; k < beat.length; k++) {
                    beat[k] += x[p - before + k];
                }
                used++;
            }
        }
        if (used == 0) {
            return;
        }
        double[] sorted = new double[beat.length];
        for (int k = 0; k < beat.length; k++) {
            beat[k] /= used;
            sorted[k] = beat[k];
        }
        Arrays.sort(sorted);
        double level = sorted[sorted.length / 2];
        double[] a = new double[beat.length];
        for (int k = 0; k < beat.length; k++) {
            a[k] = Math.abs(beat[k] - level);
        }
        int rIdx = before;
        double rAmp = a[rIdx];
        int on = rIdx, off = rIdx;
        while (on > 0 && a[on] >= 0.15 * rAmp) {
            on--;
        }
        while (off < a.length - 1 && a[off] >= 0.15 * rAmp) {
            off++;
        }
        r.qrs = (int) Math.round((off - on) * MS);
        int pPeak = -1;
        for (int k = 0; k < on - 4; k++) {
            if (pPeak < 0 || a[k] > a[pPeak]) {
                pPeak = k;
            }
        }
        if (pPeak > 0 && a[pPeak] >= 0.03 * rAmp) {
            int pOn = pPeak;
            while (pOn > 0 && a[pOn] >= 0.3 * a[pPeak]) {
                pOn--;
            }
            r.pr = (int) Math.round((on - pOn) * MS);
        }
        int tLimit = Math.min(a.length, rIdx + (int) (0.7 * meanRrMs / MS));
        int tPeak = -1;
        for (int k = off + RATE * 6 / 100; k < tLimit; k++) {
            if (tPeak < 0 || a[k] > a[tPeak]) {
                tPeak = k;
            }
        }
        if (tPeak > 0 && a[tPeak] >= 0.05 * rAmp) {
            int tEnd = tPeak;
            while (tEnd < a.length - 1 && a[tEnd] >= 0.3 * a[tPeak]) {
                tEnd++;
            }
            r.qt = (int) Math.round((tEnd - on) * MS);
            r.qtc = (int) Math.round(r.qt / Math.sqrt(meanRrMs / 1000.0));
        }
    }
}
