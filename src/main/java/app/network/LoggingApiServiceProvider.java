/*
 * Provides a Retrofit client whose OkHttp layer logs full request and response bodies and allows
 * 50 seconds each to connect and to read. Like the other provider, it parses with Gson and posts
 * callbacks to the main thread, but it uses a different port and keeps its own cached instance.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import api.ServerConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoggingApiServiceProvider
{
  private static Retrofit service = null;
  
  public static Retrofit getService()
  {
    // Settings here reach Retrofit only on the first call, because later calls return the cached
    // Retrofit built with that first client.
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    TimeUnit localTimeUnit = TimeUnit.SECONDS;
    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(50L, localTimeUnit).readTimeout(50L, localTimeUnit).addInterceptor(interceptor).build();
    if (service == null) {
      service = new Retrofit.Builder().baseUrl(ServerConfig.url("http://203.0.113.10:4011/api/v1/")).addConverterFactory(GsonConverterFactory.create()).client(client).callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }
    return service;
  }
}
