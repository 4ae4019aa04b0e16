/*
 * Converts objects to and from JSON with a new Gson for each call. Any exception is printed rather
 * than thrown, and the method then returns null.
 */
package com.belbedor.txgy.util;

import com.google.gson.Gson;

public class GsonUtil {
    //转改为json
    public static String obj2Json(Object object) {
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    //转为对象
    public static <T> T json2Obj(String json, Class<T> clazz) {
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
