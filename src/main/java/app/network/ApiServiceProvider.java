/*
 * Lazily builds one shared Retrofit client for the API server and creates API interface
 * implementations from it. Responses are parsed with Gson, and callbacks are posted to the main
 * Looper, so they run on the UI thread. getClient and createService both go through getService.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.SanketApi;
import api.ServerConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceProvider
{
  private static Retrofit service = null;
  private static ApiServiceProvider instance = null;
  
  public static Retrofit getService()
  {
    if (service == null) {
      // Built on the first call only; later calls return this same instance. The base address
      // passes through ServerConfig.url first.
      service = new Retrofit.Builder().baseUrl(ServerConfig.url("http://203.0.113.10:5052/api/v1/")).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
    }
    return service;
  }
  
  public static Retrofit getClient()
  {
    return getService();
  }
  
  public static ApiServiceProvider getInstance(Context context)
  {
    if (instance == null) {
      instance = new ApiServiceProvider();
    }
    return instance;
  }
  
  public static SanketApi createService(Context context)
  {
    return getService().create(SanketApi.class);
  }
}
