package api;

import android.content.Context;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * A SanketApi on the primary service that signs each request with the given user name and
 * password (HTTP Basic), before they are stored in the session.
 */
public class AuthApiClient {

    private final SanketApi service;

    private AuthApiClient(final String userName, final String password) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .header("Authorization", Credentials.basic(userName == null ? "" : userName, password == null ? "" : password))
                        .build();
                return chain.proceed(request);
            }
        }).build();
        service = ServerConfig.retrofit(ServerConfig.PRIMARY_URL).client(okHttpClient).build().create(SanketApi.class);
    }

    public static AuthApiClient getInstance(Context context, String userName, String password) {
        return new AuthApiClient(userName, password);
    }

    public SanketApi getService() {
        return service;
    }
}
