/*
 * Helpers for the full-screen image preview and for WeChat share requests, which need thumbnail
 * bytes and a transaction string.
 */
package com.belbedor.txgy.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belbedor.txgy.home.PhotoViewActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览与微信分享用的图片工具
 */
public class ImageLoaderUtils {

    /**
     * 打开大图预览，从 position 开始
     */
    public static void startPreview(Context context, List<String> urls, int position) {
        // Passes a new ArrayList copy of urls, with position as the starting index.
        PhotoViewActivity.actionStar(context, new ArrayList<>(urls), position);
    }

    /**
     * Bitmap 转 PNG 字节（微信缩略图）
     */
    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * 微信请求的唯一 transaction
     */
    public static String buildTransaction(String type) {
        // The result is the type followed by the current millisecond count, or the count alone
        // when type is null. Two calls in the same millisecond return the same string.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
