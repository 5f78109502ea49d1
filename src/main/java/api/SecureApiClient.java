package api;

import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the health service (BMI reports and history).
 */
public class SecureApiClient {

    private static Retrofit client;

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.SECONDARY_URL).build();
        }
        return client;
    }
}
