/*
 * Reads and writes fields and calls methods by name through reflection. findField and findMethod
 * walk from the given class up its superclass chain, take the first declared match, private ones
 * included, and make it accessible; once the chain ends they throw NoSuchFieldException or
 * NoSuchMethodException. Instance lookups start from the target's runtime class. invokeMethod with
 * bare arguments derives the parameter types through typesOf, while the other call methods take
 * them explicitly, and several public methods are plain aliases of others.
 */
package com.taltevel.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射读写字段、调用方法。字段和方法沿类的继承链向上查找（含私有成员）；找不到或调用失败时抛出异常，由调用方处理。
 */
public final class ReflectUtils {

    private ReflectUtils() {
    }

    private static Field findField(Class<?> cls, String name) throws NoSuchFieldException {
        // The nearest class that declares the name wins, so a subclass member hides a same-named
        // one higher up.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod matches the parameter types exactly, with no widening, boxing
                // or subtype matching.
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * 按实参的运行时类型推出参数类型（基本类型的包装类换成基本类型）。
     */
    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            // Example: arguments (5, "a", null) give (int, String, Object), so a null argument
            // only finds a parameter declared as Object, and a subclass argument does not find a
            // parameter of its supertype.
            Class<?> c = args[i] == null ? Object.class : args[i].getClass();
            if (c == Boolean.class) c = boolean.class;
            else if (c == Integer.class) c = int.class;
            else if (c == Long.class) c = long.class;
            else if (c == Float.class) c = float.class;
            else if (c == Double.class) c = double.class;
            else if (c == Short.class) c = short.class;
            else if (c == Byte.class) c = byte.class;
            else if (c == Character.class) c = char.class;
            types[i] = c;
        }
        return types;
    }

    public static Object getField(Object target, String name) throws Exception {
        return findField(target.getClass(), name).get(target);
    }

    public static Object getFieldValue(Object target, String name) throws Exception {
        return getField(target, name);
    }

    public static void setField(Object target, String name, Object value) throws Exception {
        findField(target.getClass(), name).set(target, value);
    }

    public static void setFieldValue(Object target, String name, Object value) throws Exception {
        setField(target, name, value);
    }

    public static Object invokeMethod(Object target, String name, Object... args) throws Exception {
        return findMethod(target.getClass(), name, typesOf(args)).invoke(target, args);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        return invokeMethodWithTypes(target, name, types, args);
    }

    public static Object invokeMethodWithTypes(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        return findMethod(target.getClass(), name, types).invoke(target, args);
    }

    /**
     * No receiver is passed to invoke, so the found method has to be static.
     */
    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object... args) throws Exception {
        return findMethod(cls, name, types).invoke(null, args);
    }
}
