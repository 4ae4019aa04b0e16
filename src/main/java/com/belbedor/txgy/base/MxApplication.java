/*
 * Runs process-wide setup. A static initializer installs SmartRefreshLayout's default header and
 * footer builders before any layout is created. onCreate stores the application context in a
 * static field, then initializes MMKV, picker defaults, RongIM, AMap privacy flags, an HTTP
 * response cache and a global RxJava error handler. initLibrary is a separate static step for
 * OpenInstall, Umeng and the WeChat API, and it reads the static context, so it must run after
 * onCreate.
 */
package com.belbedor.txgy.base;

import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocationClient;
import com.fm.openinstall.OpenInstall;
import com.belbedor.txgy.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umcrash.UMCrash;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

public class MxApplication extends Application {

    /**
     * Holds the Application itself, assigned in onCreate. It is null until then.
     */
    public static Context context;
    /**
     * Null until initLibrary has run.
     */
    public static IWXAPI iWXApi;

    static {
        // The static block runs at class load, so every SmartRefreshLayout without its own header
        // or footer uses these builders.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Primary colors are applied to the layout each time a header is built for it.
                layout.setPrimaryColorsId(R.color.white, android.R.color.white);//全局设置主题颜色
                return new MaterialHeader(context).setColorSchemeResources(R.color.white);//指定为MaterialHeader
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because the setup calls below, and initLibrary later, read the static
        // context.
        context = this;
        // MMKV must be initialized before any MMKV instance is opened.
        MMKV.initialize(this);
        //默认picker样式
        initDefaultPicker();
        RongIM.init(this, "RONG_APP_KEY_PLACEHOLDER");
        // The AMap location SDK needs these privacy flags set before location clients are created.
        // Both are set to true at startup.
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        try {
            // The cache lives in an "svga" folder under the external files directory and is capped
            // at 1024*1024*128 = 134,217,728 bytes. If install fails, the error is only printed
            // and the app runs without the cache.
            HttpResponseCache.install(new File(context.getExternalFilesDir(null), "svga"), 1024 * 1024 * 128L);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The global handler receives errors RxJava cannot deliver to a subscriber. It stops those
        // errors reaching the thread's default crash path unless forwarded below.
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                // The wrapper is unwrapped so the type checks below test the real cause.
                e = e.getCause();
            }
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                // network problems are ignored
                return;
            }
            if (e instanceof InterruptedException) {
                // interruptions are ignored
                return;
            }
            // Errors of these types are forwarded to the thread's uncaught-exception handler
            // instead of being ignored.
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                // pass to the thread's uncaught exception handler
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                // pass to the thread's uncaught exception handler
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            //新增一个自定义的异常log错误日志
            UMCrash.generateCustomLog(e, "RxJavaPluginsUndeliverableException");
            Log.d("MxApplication", "Undeliverable exception received, not sure what to do", e);
        });
    }


    /**
     * Static and separate from onCreate, so it runs only when some other code calls it. It depends
     * on context already being set.
     */
    public static void initLibrary() {
        OpenInstall.init(context);
        initUm();
    }

    private static void initUm() {
        UMConfigure.setLogEnabled(true);
        // preInit comes before init with the same key and channel.
        UMConfigure.preInit(context, "UMENG_APP_KEY_PLACEHOLDER", "Umeng");
        UMConfigure.init(context, "UMENG_APP_KEY_PLACEHOLDER", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER");
        PlatformConfig.setWXFileProvider("com.belbedor.txgy.fileprovider");

        // The WeChat API object is created and then registered with the same app id before use.
        iWXApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
        iWXApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * 初始化默认的picker控件样式
     */
    private void initDefaultPicker() {
        //整个picker的背景颜色
        BasePicker.sDefaultPickerBackgroundColor = getResources().getColor(R.color.color_242525);
        //控件上显示文字的个数, 注意:必须为奇数
        PickerView.sDefaultVisibleItemCount = 5;
        //控件上每个item的大小, px
        PickerView.sDefaultItemSize = 50;
        //控件是否循环展示
        PickerView.sDefaultIsCirculation = false;
        //控件上下阴影颜色数组
        PickerView.sShadowColors = new int[]{0xFF242525, 0x88242525, 0x00242525};
        //设置未选中item字符大小
        PickerView.sOutTextSize = 14;
        //设置选中item字符大小
        PickerView.sCenterTextSize = 14;

        // Text color of the selected centre item. sOutColor below is for the other items.
        PickerView.sCenterColor = getResources().getColor(R.color.color_ffe9c3);
        PickerView.sOutColor = getResources().getColor(R.color.color_666666);
        //设置line线颜色
        DefaultCenterDecoration.sDefaultLineColor = getResources().getColor(R.color.white);
    }

    /**
     * Returns the static field, which is this Application once onCreate has run.
     */
    public Context getContext() {
        return context;
    }
}
