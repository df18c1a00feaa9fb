package com.pelvera.data.source.remote;

import android.os.Handler;
import android.os.Looper;

import com.pelvera.data.DataUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client all endpoints share. The base URL is read from the system
 * property "pelvera.api.url"; the signed-in user's token goes in an Authorization header.
 */
public class ApiClient {

    private static final String BASE_URL_PROPERTY = "pelvera.api.url";
    private static final String DEFAULT_BASE_URL = "https://api.example/";

    /**
     * Guarded by the class lock, since getClient is synchronized.
     */
    private static Retrofit retrofit = null;

    /**
     * Created on the first call; later calls return the same client. The token is read for each
     * request, so a login after that still reaches the server.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            // Built once together with the Retrofit instance, so this interceptor serves every
            // endpoint.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read at request time rather than at build time, so a token set or
                        // cleared after the client exists applies to the next call.
                        String token = DataUtils.AUTH_TOKEN;
                        // A null or empty token sends no Authorization header at all.
                        if (token != null && !token.isEmpty()) {
                            builder.header("Authorization", "Bearer " + token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();

            // The property is read only when the client is first built, so changing it later has
            // no effect. Retrofit rejects a base URL whose path does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                    .client(client)
                    // Answers reach the callbacks on the main thread, as Retrofit does on a device.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
