/*
 * Loads the native library solbevio_bias_v235 when the class is initialized and exposes one static
 * native call that returns a CSBiasV235Resp, a nested class that declares no members.
 */
package solbevio.bias.v235;

public class CSBiasAPI {
    static {
        // Runs once at class initialization; if loading fails, the error propagates and the native
        // method cannot be bound.
        System.loadLibrary("solbevio_bias_v235");
    }


    public static class CSBiasV235Resp {

    }

    public native static CSBiasV235Resp cs_bias_v235(int sampling,
                                                     int buff_len,
                                                     int spo2_min_cnt,
                                                     int bps_tar_cnt,
                                                     int chol_tar_cnt, int skipA, int skipB);
}
