package dll1;

import com.ixviza.sanket.pdf.FileOperationsSingle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native filters of "dll1" (libdll1.so) declared on FileOperationsSingle:
 * Robolectric shadow (registered in src/test/resources/robolectric.properties) computing them with
 * EcgAnalysis. Robolectric makes its loadLibrary a no-op.
 */
@Implements(value = FileOperationsSingle.class, isInAndroidSdk = false)
public class ShadowFileOperationsSingle {

    /** Display filter of one block: same length, mean removed. */
    @Implementation
    public static double[] dllavf(double[] data) {
        return EcgAnalysis.removeMean(data);
    }

    /** Report filter: same length, baseline wander removed. */
    @Implementation
    public static double[] getFilteredECG(double[] ecgBuffer) {
        return EcgAnalysis.removeBaseline(ecgBuffer);
    }
}
