package api;

import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the primary service (remote ECG and stress histories, report PDFs).
 */
public class PrimaryApiClient {

    private static Retrofit client;

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.PRIMARY_URL).build();
        }
        return client;
    }
}
