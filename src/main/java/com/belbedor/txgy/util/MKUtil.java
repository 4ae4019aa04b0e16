/*
 * Static access to MMKV's default instance for strings, booleans and ints. MMKV.initialize must
 * have run before the first call.
 */
package com.belbedor.txgy.util;

import com.tencent.mmkv.MMKV;

/**
 * MMKV 键值存储的静态封装（MMKV.initialize 在 MxApplication 中调用）
 */
public class MKUtil {

    /**
     * Fetched on every call rather than cached, so it depends only on MMKV being initialised by
     * then.
     */
    private static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    public static void put(String key, String value) {
        // Writing a key replaces its old value, whatever type that value had.
        mmkv().encode(key, value);
    }

    public static void put(String key, boolean value) {
        mmkv().encode(key, value);
    }

    public static void put(String key, int value) {
        mmkv().encode(key, value);
    }

    /**
     * 没有值时返回 ""
     */
    public static String getString(String key) {
        return mmkv().decodeString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return mmkv().decodeString(key, defaultValue);
    }

    /**
     * Returns defaultValue when the key was never written.
     */
    public static int getInt(String key, int defaultValue) {
        return mmkv().decodeInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mmkv().decodeBool(key, defaultValue);
    }
}
