package com.belbedor.txgy.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 数据解析
 */
public class DataParseUtil {

    private static final String TAG = "DataParseUtil";
    public static final Gson mGson = new Gson();

    /** 返回的是json格式的字符串:解析成json字符串 */
    public static String toJson(Object object) {
        // Gson serializes nulls out of objects by default, so null fields are omitted from the
        // resulting string.
        return mGson.toJson(object);
    }

    /**
     * 解析json字符串 返回t
     *
     * @param json String witch need to parse
     * @param type Class what you want to get
     * @param <T> T
     * @return 返回一个bean对象
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Malformed JSON is logged and turned into null, so callers must null-check the result
            // instead of catching.
            return mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * 解析成list集合
     *
     * @param json String witch need to parse
     * @param type Class what you want to get
     * @param <T> t
     * @return 返回一个集合
     */
    public static <T> ArrayList<T> toList(String json, Class<T> type) {

        // 解析json 并将json转为元素是json对象的 ArrayList
        // 在将json对象 转为type
        Type jsonArray = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        // Stays null when the input is empty, parses to null or an empty array, or is malformed;
        // callers never get an empty list back.
        ArrayList<T> beans = null;
        try {
            // Each element is first read as a generic JsonObject and only then mapped to the
            // target class, because a raw Class token cannot carry the ArrayList element type
            // through erasure.
            ArrayList<JsonObject> jsonObjects = mGson.fromJson(json, jsonArray);
            if (jsonObjects != null && jsonObjects.size() > 0) {
                beans = new ArrayList<T>();
                for (JsonObject jsonObject : jsonObjects) {
                    T t = mGson.fromJson(jsonObject, type);
                    beans.add(t);
                }
            }
        } catch (JsonSyntaxException e) {
            Log.e(TAG, e.toString());
        }

        return beans;
    }

    /**
     * 读取assets下的json文件内容
     *
     * @param fileName           assets 下的 json 文件
     * @return 文件内容
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are joined with no separator, so newlines vanish; harmless for JSON but it
            // changes any multi-line string value. The reader (and the asset stream) is closed
            // whether or not reading succeeds.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // A missing asset yields an empty string rather than an exception.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
