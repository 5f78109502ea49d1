package com.ixviza.sanket.webApi;

/**
 * Connectivity hook of the shop screens: the screen registers itself here and is told when the
 * connection comes and goes.
 */
public class RetrofitClient3 {

    public interface NetworkListener {
        void onConnectivityChanged(boolean connected);
    }

    private static NetworkListener networkListener;

    public static void setConnectivityListener(NetworkListener listener) {
        networkListener = listener;
    }
}
