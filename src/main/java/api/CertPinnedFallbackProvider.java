package api;

import android.content.Context;

/**
 * ApiService on the recharge service (recharge plans, adding a plan to a device). The stand-in host speaks plain HTTP, so there is no certificate to pin.
 */
public class CertPinnedFallbackProvider {

    private static CertPinnedFallbackProvider instance;

    private final ApiService service;

    private CertPinnedFallbackProvider() {
        service = ServerConfig.retrofit(ServerConfig.RECHARGE_URL).build().create(ApiService.class);
    }

    public static synchronized CertPinnedFallbackProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CertPinnedFallbackProvider();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
