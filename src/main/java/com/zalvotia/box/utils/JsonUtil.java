/*
 * Converts between JSON and Java objects through one shared Gson instance created in the static
 * initializer. Every method except fromJsonArrayToList checks that gson is non-null before using
 * it and otherwise returns null; because the initializer always sets gson, those methods return
 * whatever Gson produces. Gson produces null for null or empty JSON input.
 */
package com.zalvotia.box.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 通过gson 将json 和 class 对象相互转化
 */

public class JsonUtil {

    private static Gson gson =null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }


    /**
     * 此方法是将obj对象转成json字符串
     */
    public static String toJson(Object obj, Class type) {

        String strJson = null;
        if (gson != null) {
            // Serialises using the given type instead of obj's runtime class.
            strJson = gson.toJson(obj, type);
        }
        return strJson;
    }


    /**
     * 此方法是将reader字符串，转化成type类型的对象
     */
    public static <T> T fromJsonReader(Reader reader, Type type) {

        T t = null;
        if (gson != null) {
            t = gson.fromJson(reader, type);
        }
        return t;
    }

    /**
     * 此方法是将str字符串，转化成type类型的对象
     */
    public static <T> T fromJsonWithType(String str, Type type) {

        T t = null;
        if (gson != null) {
            t = gson.fromJson(str, type);
        }
        return t;
    }


    /**
     * 此方法是将obj对象转成json字符串
     */
    public static String toJsonString(Object obj) {

        String strJson = null;
        if (gson != null) {
            strJson = gson.toJson(obj);
        }
        return strJson;
    }

    /**
     * 此方法是将str字符串，转化成T类型的对象
     */
    public static <T> T fromJsonToClass(String strJson, Class<T> classOfT) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(strJson, classOfT);
        }
        return t;
    }

    /**
     * 此方法是将str字符串，转化成List<T>类型的对象
     */
    public static  <T> List<T> fromJsonToList(String str, Class<T> clazz) {
        List<T> t = null;
        if (gson != null) {
            // The element type comes from clazz: a TypeToken of List<T> would give maps.
            t = gson.fromJson(str, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return t;
    }

    /**
     * 此方法将JSON字符串转换为List<Map<String, T>>类型的对象
     */
    public static <T> List<Map<String, T>> fromJsonToListOfMaps(String json) {
        List<Map<String, T>> result = null;
        if (gson != null) {
            // T is a type variable here, so Gson cannot learn it at runtime: map values come back
            // as Gson's default objects (numbers as Double, objects as maps) whatever T the caller
            // expects.
            Type type = new TypeToken<List<Map<String, T>>>() {}.getType();
            result = gson.fromJson(json, type);
        }
        return result;
    }
    /**
     * 此方法是将str字符串，转化成Map<String, T>类型的对象
     */
    public static  <T> Map<String, T> fromJsonToMap(String str) {
        Map<String, T> t = null;
        if (gson != null) {
            // As above, T is erased, so the values are Gson's default objects, not instances of
            // the caller's T.
            t = gson.fromJson(str, new TypeToken<Map<String, T>>(){}.getType());
        }
        return t;
    }

    /**
     * 此方法是将str字符串，转化成Map<String, String>类型的对象
     */
    public static  Map<String, String> fromJsonToStringMap(String str) {
        Map<String, String> t = null;
        if (gson != null) {
            t = gson.fromJson(str, new TypeToken<Map<String, String>>(){}.getType());
        }
        return t;
    }

    public static <T> List<T> fromJsonArrayToList(String jsonString, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // Throws if the string is not valid JSON or is not an array, because there is no gson null
        // check and no try block; a JSON null element becomes a null entry in the list.
        JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
        for (JsonElement element : jsonArray) {
            T item = gson.fromJson(element, clazz);
            list.add(item);
        }
        return list;
    }
}
