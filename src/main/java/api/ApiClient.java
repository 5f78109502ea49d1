package api;

import android.content.Context;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import util.SessionManager;

import java.io.IOException;

/**
 * Holds the SanketApi services. Each request on them carries the signed-in user's credentials,
 * which the screens keep in the session under "header user name" and "header user password"
 * (LoginFragment stores them just before the login call), as HTTP Basic authorization.
 */
public class ApiClient {

    /** Base URL of the primary service; ReportActivity builds its upload URL on it. */
    public static String primaryUrl = ServerConfig.url(ServerConfig.PRIMARY_URL);

    private static ApiClient instance;
    private static Retrofit client;

    private final SanketApi primaryService;
    private final SanketApi secondaryService;
    private final SanketApi tertiaryService;
    private final SanketApi healthService;
    private final SanketApi accountService;

    private ApiClient(Context context) {
        final SessionManager session = new SessionManager(context);
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Absolute URLs given by the callers (the review server) follow the same host setting.
                request = request.newBuilder().url(ServerConfig.url(request.url().toString())).build();
                String user = session.getString("header user name");
                if (user != null && !user.isEmpty()) {
                    String password = session.getString("header user password");
                    request = request.newBuilder()
                            .header("Authorization", Credentials.basic(user, password == null ? "" : password))
                            .build();
                }
                return chain.proceed(request);
            }
        }).build();
        primaryService = ServerConfig.retrofit(ServerConfig.PRIMARY_URL).client(okHttpClient).build().create(SanketApi.class);
        secondaryService = ServerConfig.retrofit(ServerConfig.SECONDARY_URL).client(okHttpClient).build().create(SanketApi.class);
        tertiaryService = ServerConfig.retrofit(ServerConfig.TERTIARY_URL).client(okHttpClient).build().create(SanketApi.class);
        healthService = ServerConfig.retrofit(ServerConfig.SECONDARY_URL).client(okHttpClient).build().create(SanketApi.class);
        accountService = ServerConfig.retrofit(ServerConfig.PRIMARY_URL).client(okHttpClient).build().create(SanketApi.class);
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public SanketApi getPrimaryService() {
        return primaryService;
    }

    public SanketApi getSecondaryService() {
        return secondaryService;
    }

    public SanketApi getTertiaryService() {
        return tertiaryService;
    }

    public SanketApi getHealthService() {
        return healthService;
    }

    public SanketApi getAccountService() {
        return accountService;
    }

    /** The plain client for BackupService and RechargeService. */
    public static synchronized Retrofit getClient() {
        if (client == null) {
            client = ServerConfig.retrofit(ServerConfig.CLIENT_URL).build();
        }
        return client;
    }
}
