/*
 * Gives a transformer that runs an Observable's upstream work on RxJava's io scheduler and
 * delivers its results on the Android main thread.
 */
package com.belbedor.txgy.network;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：请求在 io 线程执行，结果回到主线程。
 */
public class RxHelper {

    /**
     * 返回原始类型的 ObservableTransformer：调用处既写 RxHelper.&lt;X&gt; 也写
     * RxHelper.&lt;BaseReponse&lt;X&gt;&gt;，带类型的返回值无法同时满足两种写法。
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> ObservableTransformer observableIO2Main(Context context) {
        // subscribeOn moves the request onto io threads; observeOn then hands onNext, onError and
        // onComplete to the main thread, so subscribers can update views directly.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
