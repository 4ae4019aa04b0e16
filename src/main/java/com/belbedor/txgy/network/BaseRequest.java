/*
 * Builds one process-wide ApiService. An OkHttpClient with a custom DNS resolver and fixed
 * timeouts adds the stored user token to every outgoing request. Retrofit parses bodies with Gson
 * and lets calls return RxJava2 types. The holder class runs the constructor once, on the first
 * getInstance() call, and class initialisation keeps concurrent first calls from building a second
 * client.
 */
package com.belbedor.txgy.network;

import android.text.TextUtils;

import com.belbedor.txgy.bean.UserManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 单例：每个请求带上 header token，Gson 解析，返回 RxJava2 Observable。
 */
public class BaseRequest {
    public static final String BASE_URL = "https://api.example/api/";

    private final ApiService apiService;

    private BaseRequest() {
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new ApiDns())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read on every request, not when the client is built, so a login
                    // or logout after the singleton exists applies to the next call.
                    String token = UserManager.getInstance().getToken();
                    // With a null or empty token the request goes out with no "token" header at
                    // all, rather than with an empty one.
                    if (!TextUtils.isEmpty(token)) {
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // ApiService paths are resolved against BASE_URL, which ends in a slash as Retrofit's base
        // URL requires.
        apiService = retrofit.create(ApiService.class);
    }

    public static BaseRequest getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final BaseRequest INSTANCE = new BaseRequest();
    }

    public ApiService getApiService() {
        return apiService;
    }
}
