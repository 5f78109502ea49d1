package api;

import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the support service (refund policy, return requests).
 */
public class BackupApiClient {

    private static Retrofit client;

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.SUPPORT_URL).build();
        }
        return client;
    }
}
