package app.network;

import retrofit2.Retrofit;

public class ApiServiceProvider
{
  private static Retrofit service = null;
  
  public static Retrofit getService()
  {
    if (service == null) {
      service = new Retrofit.Builder().baseUrl("http://203.0.113.10:5052/api/v1/").a(c9.a_2.f()).build();
    }
    return service;
  }
}
