/*
 * Lazily builds and caches a Retrofit instance with 20-second connect and read timeouts, the
 * BaseNetwork base URL and a Gson converter.
 */
package melsatix.honammahart.ir.melsatix.webservice;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private Retrofit retrofit = null;

    /**
     * The cache belongs to one ApiClient object. The Action classes and ErrorUtils each create a
     * new ApiClient, so each of their calls builds a fresh client.
     */
    public Retrofit getClient() {
        if (retrofit == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();
            retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(new BaseNetwork().getBASE_URL())
                    .client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
