package com.evrovan.passportsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * Looks up the library's resources by name, in the app package (or the one set through
 * LoginManagerFactory.setOriginalPackageName), so the library can ship without its own R class.
 */
public class ResourceUtil {

    private static final String TAG = "ResourceUtil";

    /**
     * Package whose resources are used; the context's own package when null.
     */
    public static String originalPackageName;

    private static Context sContext;

    private static String packageName(Context context) {
        if (!TextUtils.isEmpty(originalPackageName)) {
            return originalPackageName;
        }
        return context.getPackageName();
    }

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return context.getResources().getIdentifier(name, type, packageName(context));
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getAttrId(Context context, String name) {
        return getIdentifier(context, name, "attr");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * A resource of any type, named "type" in the call.
     */
    public static int getDiyId(Context context, String name, String type) {
        return getIdentifier(context, name, type);
    }

    public static int getColor(Context context, String name) {
        int id = getColorId(context, name);
        if (id == 0) {
            Logger.e(TAG, "[getColor] no color " + name);
            return 0;
        }
        return context.getResources().getColor(id);
    }

    /**
     * The string named so, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        return getString(context, name, "");
    }

    /**
     * The string named so; defaultValue when there is no context or no such string.
     */
    public static String getString(Context context, String name, String defaultValue) {
        int id = getStringId(context, name);
        if (id == 0) {
            return defaultValue;
        }
        return context.getString(id);
    }

    /**
     * The string named so, looked up in the context of the last lookup.
     */
    public static String getString(String name) {
        return getString(sContext, name, "");
    }

    public static int getStyleableInt(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static int[] getStyleableIntArray(Context context, String name) {
        Object value = getStyleableField(context, name);
        return value instanceof int[] ? (int[]) value : null;
    }

    private static Object getStyleableField(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            Class<?> styleable = Class.forName(packageName(context) + ".R$styleable");
            Field field = styleable.getField(name);
            return field.get(null);
        } catch (Exception e) {
            Logger.e(TAG, "[getStyleableField] no styleable " + name);
            return null;
        }
    }
}
