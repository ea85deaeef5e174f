/*
 * Parses JSON into a given class with one shared Gson instance reused for every call.
 */
package com.rallevel.cjsbk.utils;

import com.google.gson.Gson;

/**
 * Gson helper.
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
