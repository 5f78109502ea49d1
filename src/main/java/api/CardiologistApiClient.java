package api;

import retrofit2.Retrofit;

/**
 * Retrofit for ApiService calls on the doctor service (doctor post status, banners).
 */
public class CardiologistApiClient {

    private static Retrofit client;

    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.DOCTOR_URL).build();
        }
        return client;
    }
}
