package app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class LoggingApiServiceProvider
{
  private static Retrofit service = null;
  
  public static Retrofit getService()
  {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    interceptor.d(HttpLoggingInterceptor.Level.BODY);
    TimeUnit localTimeUnit = TimeUnit.SECONDS;
    OkHttpClient client = new OkHttpClient.Builder().k(50L, localTimeUnit).e(50L, localTimeUnit).a(interceptor).build();
    if (service == null) {
      service = new Retrofit.Builder().baseUrl("http://203.0.113.10:4011/api/v1/").a(c9.a_2.f()).f(client).build();
    }
    return service;
  }
}
