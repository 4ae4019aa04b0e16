/*
 * Turns a Throwable from a request into an HTTP status code and a Chinese user-facing message.
 * Each throwable type is checked in a fixed order, and HTTP errors go on to a second switch on
 * their status code.
 */
package com.belbedor.txgy.network;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 把请求异常转成错误码和提示语
 */
public class RxExceptionUtil {

    /**
     * HTTP 错误返回状态码，其它异常返回 -1
     */
    public static int exceptionCodeHandler(Throwable e) {
        // Only retrofit HttpException carries a status code; timeouts, DNS failures and parse
        // errors all give -1.
        if (e instanceof HttpException) {
            return ((HttpException) e).code();
        }
        return -1;
    }

    public static String exceptionHandler(Throwable e) {
        if (e instanceof UnknownHostException) {
            return "网络不可用，请检查网络后重试";
        } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return "请求网络超时，请稍后重试";
        } else if (e instanceof ConnectException) {
            return "网络连接失败，请检查网络后重试";
        } else if (e instanceof HttpException) {
            return httpExceptionHandler((HttpException) e);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return "数据解析错误";
        } else if (e instanceof SSLException) {
            return "安全连接失败";
        }
        return "未知错误";
    }

    /**
     * Example: 401 gives the re-login text, 503 falls into the server-error branch, and 403
     * matches nothing and returns "网络错误(403)".
     */
    private static String httpExceptionHandler(HttpException e) {
        int code = e.code();
        if (code == 401) {
            return "登录信息已过期，请重新登录";
        } else if (code == 404) {
            return "请求地址不存在";
        } else if (code >= 500) {
            return "服务器异常，请稍后重试";
        }
        return "网络错误(" + code + ")";
    }
}
