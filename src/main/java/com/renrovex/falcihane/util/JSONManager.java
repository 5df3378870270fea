/*
 * Wraps two shared Gson instances for turning objects into JSON text and back. It also has helpers
 * that read raw JSON into Gson trees, string lists, typed lists or an org.json JSONObject. Both
 * shared instances format dates as yyyy-MM-dd HH:mm:ss; gson omits null fields when writing, while
 * gsonNull writes them.
 */
package com.renrovex.falcihane.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JSONManager {

    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    public static Gson gsonNull = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls().create();

    /**
     * Builds a JSON tree from the object, adds one string property, then serializes the tree. The
     * object must serialize to a JSON object, because getAsJsonObject throws otherwise, and an
     * existing property with the same name is replaced.
     */
    public static String generateJSONFromObjectWithExternalField(Object object, String fieldName, String fieldVal) {
        JsonElement jsonElement = gson.toJsonTree(object);
        jsonElement.getAsJsonObject().addProperty(fieldName, fieldVal);
        return gson.toJson(jsonElement);
    }

    public static String generateJSONFromObject(Object object) {
        return gson.toJson(object);
    }

    public static String generateJSONwithNullFromObject(Object object) {
        return gsonNull.toJson(object);
    }

    /**
     * Builds a new Gson on each call, so the given date format applies only to this conversion.
     */
    public static Object jsonConverterToObjectwithCustomDateFormat(String json, Type type, String dateFormat) {
        Gson gsontmp = new GsonBuilder().setDateFormat(dateFormat).create();
        return gsontmp.fromJson(json, type);
    }

    public static Object generateObjectFromJSONCore(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static <T> T generateObjectFromJSON(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Parses each string separately with the shared gson and keeps the input order. The cast is
     * unchecked, so a wrong type only shows up when the elements are used.
     */
    public static <T> List<T> convertJsonList(List<String> jsonList, Type type) {
        List<T> list = new ArrayList<>();
        for (String line : jsonList) {
            list.add((T) generateObjectFromJSONCore(line, type));
        }
        return list;
    }

    /**
     * Parses the text and returns the entries of the top-level object; the text must be a JSON
     * object.
     */
    public static Set<Map.Entry<String, JsonElement>> getElementsOfJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return jsonObject.entrySet();
    }

    public static ArrayList<String> getListOfType(String json) {
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, listType);
    }

    /**
     * Parses into an array of the given class and wraps it with Arrays.asList, so the result is
     * fixed-size and backed by that array.
     */
    public static <T> List<T> toList(String json, Class<T[]> classOfT) {
        T[] array = gson.fromJson(json, classOfT);
        return Arrays.asList(array);
    }

    /**
     * Returns null instead of throwing when the text cannot be parsed, after printing "Hata"; the
     * outer catch also turns Errors into null.
     */
    public static JSONObject getJSONObject(String json) {
        try {
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                System.out.println("Hata");
                return null;
            }

        } catch (Throwable e) {
            return null;
        }
    }

}
