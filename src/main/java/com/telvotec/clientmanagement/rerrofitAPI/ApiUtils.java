package com.telvotec.clientmanagement.rerrofitAPI;

import androidx.annotation.Keep;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;

import retrofit2.Retrofit;

@Keep
public class ApiUtils {

    /**
     * Builds a new service, and a new client through RetrofitClient.getClient, on every call;
     * nothing is cached between calls.
     */
    public static APIService getAPIService(String url){
        Retrofit retrofit = RetrofitClient.getClient(url);

        return retrofit.create(APIService.class);
    }
}
