package com.telvotec.clientmanagement.rerrofitAPI;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public class RetrofitClient {

    /**
     * Overwritten by every getClient call, so it holds only the instance from the latest call.
     */
    public static Retrofit retrofit = null;


    /**
     * Builds a fresh instance on every call; an earlier instance is never reused.
     */
    public static Retrofit getClient(String baseurl) {

        if (retrofit!=null){
            retrofit = null;

        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(serverUrl(baseurl));
        //gson
        Gson gson = new Gson();
        //Converterfactory
        GsonConverterFactory factory = GsonConverterFactory.create(gson);
        //Adding factory
        builder.addConverterFactory(factory);

        //Client Building
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Each call gets its own CookieManager, which is not shared with clients built by other
        // calls.
        client.cookieJar(new JavaNetCookieJar(new CookieManager()));
        // Both the read and the write timeout are set to 60 seconds.
        client.readTimeout(60, TimeUnit.SECONDS);
        client.writeTimeout(60, TimeUnit.SECONDS);


        //Adding to builder
        builder.client(client.build());

        // build the instance with the platform's default adapters and converters
        retrofit = builder.build();

        return retrofit;

    }

    /**
     * The system property "clientmanagement.server" (for example http://127.0.0.1:8080), when set,
     * takes the place of the scheme and host of the given URL; unset, the URL stands as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("clientmanagement.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^[a-z]+://[^/]+", server);
    }
}
