package com.telvotec.clientmanagement.rerrofitAPI;

import androidx.annotation.Keep;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;

import m.d0;
import m.e0;
import m.z;

@Keep
public class ApiUtils {

    /**
     * Builds a new proxy, and a new client through RetrofitClient.getClient, on every call;
     * nothing is cached between calls.
     */
    public static APIService getAPIService(String url){
        e0 retrofit = RetrofitClient.getClient(url);

        // the service type and all its super interfaces must be plain, non-generic interfaces
        if (!APIService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over APIService and all its super interfaces; a type parameter found
        // anywhere throws, naming the interface it was found on.
        ArrayDeque<Class<?>> interfaces = new ArrayDeque<>(1);
        interfaces.add(APIService.class);
        while (!interfaces.isEmpty()) {
            Class<?> candidate = interfaces.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                if (candidate != APIService.class) {
                    message.append(" which is an interface of ");
                    message.append(APIService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(interfaces, candidate.getInterfaces());
        }

        // eager validation loads every declared service method up front
        if (retrofit.f) {
            z platform = z.c;
            for (Method method : APIService.class.getDeclaredMethods()) {
                // Static methods are always skipped; default methods are skipped only when
                // platform.a is true.
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.a(method);
                }
            }
        }
        // Every call on the returned object goes through a d0 handler bound to this retrofit and
        // APIService.
        return (APIService) Proxy.newProxyInstance(APIService.class.getClassLoader(), new Class[]{APIService.class},
                new d0(retrofit, APIService.class));
    }
}
