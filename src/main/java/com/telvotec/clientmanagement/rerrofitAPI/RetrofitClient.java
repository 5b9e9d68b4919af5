package com.telvotec.clientmanagement.rerrofitAPI;

import androidx.annotation.Keep;

import g.d.d.j_2;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import k.a0;
import k.d0;
import k.p0.e;

import m.c;
import m.e0;
import m.g_2;
import m.i_2;
import m.j0.a.a;
import m.v;
import m.z;

@Keep
public class RetrofitClient {

    /**
     * Overwritten by every getClient call, so it holds only the instance from the latest call.
     */
    public static e0 retrofit = null;


    /**
     * Builds a fresh instance on every call; an earlier instance is never reused.
     */
    public static e0 getClient(String baseurl) {

        if (retrofit!=null){
            retrofit = null;

        }

        e0.a builder = new e0.a();
        builder.b(baseurl);
        //gson
        j_2 gson = new j_2();
        //Converterfactory
        a factory = new a(gson);
        //Adding factory
        builder.a(factory);

        //Client Building
        d0.b client = new d0.b();
        // Each call gets its own CookieManager, which is not shared with clients built by other
        // calls.
        client.h = new a0(new CookieManager());
        // Both w and x are set to 60 seconds.
        client.w = e.c("timeout",60, TimeUnit.SECONDS);
        client.x = e.c("timeout",60, TimeUnit.SECONDS);


        //Adding to builder
        builder.e(new d0(client));

        // build the instance with the platform's default adapters and converters
        if (builder.c == null) {
            throw new IllegalStateException("Base URL required.");
        }
        k.j_2.a configuredCallFactory = builder.b;
        // When builder.b is null, this falls back to a d0 built from a default d0.b, which lacks
        // the a0 and the 60-second settings above.
        k.j_2.a callFactory = configuredCallFactory == null ? new d0(new d0.b()) : configuredCallFactory;
        Executor callbackExecutor = builder.a.a();
        ArrayList callAdapterFactories = new ArrayList<>(builder.e);
        z platform = builder.a;
        i_2 defaultCallAdapterFactory = new i_2(callbackExecutor);
        // Builder factories come first, then g_2.a only when platform.a is true, then the default
        // factory bound to callbackExecutor.
        callAdapterFactories.addAll(platform.a
                ? Arrays.asList(new m.e.a[]{g_2.a, defaultCallAdapterFactory})
                : Collections.singletonList(defaultCallAdapterFactory));
        // Capacity example: with one factory added to the builder and platform.a true, this is 1 +
        // 1 + 1 = 3.
        ArrayList converterFactories = new ArrayList<>(builder.d.size() + 1 + (builder.a.a ? 1 : 0));
        // Fixed order: c first, then the builder's factories (the gson one), then v.a only when
        // platform.a is true.
        converterFactories.add(new c());
        converterFactories.addAll(builder.d);
        converterFactories.addAll(builder.a.a ? Collections.singletonList(v.a) : Collections.emptyList());
        retrofit = new e0(callFactory, builder.c, Collections.unmodifiableList(converterFactories),
                Collections.unmodifiableList(callAdapterFactories), callbackExecutor, false);

        return retrofit;

    }
}
