package app.bia;

import com.app.sicbiaalg.BiaAlgInInfJClass;
import com.app.sicbiaalg.BiaAlgJCLinker;

public class BiaAnalyzer {
    public static BiaResult analyze(BiaAlgInInfJClass in) {

        // Any result of the native call is discarded.
        BiaAlgJCLinker.BiaAlgJCLink(in);

        // Always ends in a NullPointerException after the native call.
        new BiaResult();
        throw null;
    }
}
