/*
 * Robolectric shadow that answers EcgGraphPlottingActivity's native methods with EcgAnalysis: both
 * beat-detection calls pass only their samples and count to EcgAnalysis.detect, the two resets
 * clear EcgAnalysis state, FilterLeads adds lead samples, and the interval and heart-rate getters
 * read fields of EcgAnalysis.last().
 */
package dll1;

import com.ixviza.sanket.activity.EcgGraphPlottingActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stands in for the native methods of "dll1" (libdll1.so) declared on EcgGraphPlottingActivity:
 * Robolectric shadow (registered in src/test/resources/robolectric.properties) that answers them
 * with EcgAnalysis from the samples passed in. Robolectric makes its loadLibrary a no-op.
 */
@Implements(value = EcgGraphPlottingActivity.class, isInAndroidSdk = false)
public class ShadowEcgGraphPlottingActivity extends ShadowActivity {

    @Implementation
    public static int ResetBDAC() {
        EcgAnalysis.reset();
        return 0;
    }

    @Implementation
    public static int BeatDetectAndClassify(int[] rawSamples, int numSamples, int leadId, int index, int leadNo) {
        return EcgAnalysis.detect(rawSamples, numSamples);
    }

    @Implementation
    public static int BeatDetectAndClassifyForStress(int[] ecgSamples, int numSamples, int leadId) {
        return EcgAnalysis.detect(ecgSamples, numSamples);
    }

    @Implementation
    public static int ResetMinnesota() {
        EcgAnalysis.resetLead();
        return 0;
    }

    @Implementation
    public static int FilterLeads(double ecgSample, int leadId, int numSamples, int index) {
        return EcgAnalysis.addLeadSample(ecgSample, numSamples);
    }

    @Implementation
    public static double[] getRRIntervalArray() {
        return EcgAnalysis.last().rrMs.clone();
    }

    @Implementation
    public static int gHRInterval() {
        return EcgAnalysis.last().hr;
    }

    @Implementation
    public static int gPRInterval() {
        return EcgAnalysis.last().pr;
    }

    @Implementation
    public static int gQTInterval() {
        return EcgAnalysis.last().qt;
    }

    @Implementation
    public static int gQTcInterval() {
        return EcgAnalysis.last().qtc;
    }

    @Implementation
    public static int QRSD() {
        return EcgAnalysis.last().qrs;
    }

    @Implementation
    public static int gMINHR() {
        return EcgAnalysis.last().minHr;
    }

    @Implementation
    public static int gMAXHR() {
        return EcgAnalysis.last().maxHr;
    }

    @Implementation
    public static int gSDNN() {
        return EcgAnalysis.last().sdnn;
    }

    @Implementation
    public static int gRMSSD() {
        return EcgAnalysis.last().rmssd;
    }

    @Implementation
    public static int gMEANRR() {
        return EcgAnalysis.last().meanRr;
    }

    @Implementation
    public static int gPNN50() {
        return EcgAnalysis.last().pnn50;
    }
}
