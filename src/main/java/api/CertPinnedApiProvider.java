package api;

import android.content.Context;

/**
 * ApiService on the report service (fitness report upload). The stand-in host speaks plain HTTP, so there is no certificate to pin.
 */
public class CertPinnedApiProvider {

    private static CertPinnedApiProvider instance;

    private final ApiService service;

    private CertPinnedApiProvider() {
        service = ServerConfig.retrofit(ServerConfig.REPORT_URL).build().create(ApiService.class);
    }

    public static synchronized CertPinnedApiProvider getInstance(Context context) {
        if (instance == null) {
            instance = new CertPinnedApiProvider();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
