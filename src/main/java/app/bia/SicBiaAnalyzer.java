package app.bia;

import com.app.sicbiaalg.SicBiaAlgInInfJClass;
import com.app.sicbiaalg.SicBiaAlgJCLinker;

public class SicBiaAnalyzer {
    public static SicBiaResult analyze(SicBiaAlgInInfJClass in) {

        // Any result of the native call is discarded.
        SicBiaAlgJCLinker.SicBiaAlgJCLink(in);

        // Always ends in a NullPointerException after the native call.
        new SicBiaResult();
        throw null;
    }
}
