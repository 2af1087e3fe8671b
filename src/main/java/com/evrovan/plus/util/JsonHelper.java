/*
 * Wraps one Gson instance shared by all callers; Gson is thread-safe, so concurrent use needs no
 * lock. Both fromJson variants catch every exception and return null.
 */
package com.evrovan.plus.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through one shared Gson; a text that does not parse gives null.
 */
public final class JsonHelper {

    private static final Gson GSON = new Gson();

    private JsonHelper() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Type form can carry generic arguments, such as a Response of a given data class, which a
     * plain Class cannot.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
