package api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one setting for server addresses. The fixed addresses stay as the code writes them
 * (host 203.0.113.10 on several ports); when the system property "sanket.server.host" is set,
 * url() puts that host in place of 203.0.113.10 and keeps the port and path.
 * Base URLs that the code does not name are chosen here once, on the same fixed host.
 */
public final class ServerConfig {

    public static final String HOST_PROPERTY = "sanket.server.host";
    public static final String FIXED_HOST = "203.0.113.10";

    /** Accounts, login, profile, friends, labs (ApiClient primary/account, AuthApiClient, PrimaryApiClient). The update check is GET app/version here. */
    public static final String PRIMARY_URL = "http://203.0.113.10:5000/api/v1/";
    /** Health records upload and listing (ApiClient secondary/health, SecureApiClient). */
    public static final String SECONDARY_URL = "http://203.0.113.10:5001/api/v1/";
    /** Pricing (ApiClient tertiary). */
    public static final String TERTIARY_URL = "http://203.0.113.10:5003/api/v1/";
    /** App content, e-mail, OTP and password (ApiRetrofitClient, LongTimeoutRetrofitClient). */
    public static final String CONTENT_URL = "http://203.0.113.10:5010/api/v1/";
    /** Shop (RetrofitClientShpNew). */
    public static final String SHOP_URL = "http://203.0.113.10:5020/api/v1/";
    /** Doctors (LegacyApiClient, CardiologistApiClient). */
    public static final String DOCTOR_URL = "http://203.0.113.10:5040/api/v1/";
    /** Refunds and returns (BackupApiClient). */
    public static final String SUPPORT_URL = "http://203.0.113.10:5050/api/v1/";
    /** The plain client (ApiClient.getClient): record backups, recharge. */
    public static final String CLIENT_URL = "http://203.0.113.10:5060/api/v1/";
    /** Fitness report upload (CertPinnedApiProvider). */
    public static final String REPORT_URL = "http://203.0.113.10:5070/api/v1/";
    /** Recharge plans (CertPinnedFallbackProvider, com.ixviza.sanket.network.RetrofitClient). */
    public static final String RECHARGE_URL = "http://203.0.113.10:5080/api/v1/";
    /** Plans and subscriptions (as written in LoggingApiServiceProvider; RetrofitClientPlan). */
    public static final String PLAN_URL = "http://203.0.113.10:4011/api/v1/";
    /** Devices, subscriptions, notifications (as written in app.network.ApiServiceProvider). */
    public static final String DEVICE_URL = "http://203.0.113.10:5052/api/v1/";
    /** Doctor reviews (the review URLs the code names are on port 9999; LoggingApiClient). */
    public static final String REVIEW_URL = "http://203.0.113.10:9999/";
    /** The socket.io server (presence, doctor comments, report accepted, chat; App.getSocket). */
    public static final String SOCKET_URL = "http://203.0.113.10:5090/";
    /** Every port above and the ECG analysis port 5002 named in the code; the stand-in server listens on each. */
    public static final int[] PORTS = {4011, 5000, 5001, 5002, 5003, 5010, 5020, 5040, 5050, 5052, 5060, 5070, 5080, 9999};
    /** Azure blob storage (app.blobupload.BlobUploader) on this machine: the stand-in's port and its own account key (base64). */
    public static final int BLOB_PORT = 10000;
    public static final String BLOB_KEY = "c2Fua2V0LWJsb2Itc3RhbmQtaW4ta2V5";

    private ServerConfig() {
    }

    /**
     * The Azure storage connection string: the fixed one as the code writes it or, when the host is set,
     * one for the blob storage stand-in on that host (plain http, the fixed string's account name).
     */
    public static String blobStorage(String fixedConnectionString) {
        String host = System.getProperty(HOST_PROPERTY);
        if (fixedConnectionString == null || host == null || host.isEmpty()) {
            return fixedConnectionString;
        }
        String account = fixedConnectionString.replaceAll(".*AccountName=([^;]*).*", "$1");
        return "DefaultEndpointsProtocol=http;AccountName=" + account + ";AccountKey=" + BLOB_KEY
                + ";BlobEndpoint=http://" + host + ":" + BLOB_PORT + "/" + account;
    }

    public static String url(String fixedUrl) {
        String host = System.getProperty(HOST_PROPERTY);
        if (fixedUrl == null || host == null || host.isEmpty()) {
            return fixedUrl;
        }
        return fixedUrl.replace("://" + FIXED_HOST, "://" + host);
    }

    /**
     * A Retrofit builder on url(fixedUrl) with the Gson converter. Callbacks are posted to the main
     * looper, as Retrofit does by itself on a phone (it does not detect Android under Robolectric).
     */
    public static Retrofit.Builder retrofit(String fixedUrl) {
        return new Retrofit.Builder()
                .baseUrl(url(fixedUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
    }
}
