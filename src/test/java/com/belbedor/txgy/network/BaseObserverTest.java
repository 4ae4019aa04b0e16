/*
 * Drives a BaseObserver subclass by hand, with no network, to pin down which callback each
 * envelope code and each error type reaches. The anonymous subclass turns every callback into one
 * line in calls, and the Events subscriber collects the Integer events posted on the default
 * EventBus, so each test checks both lists side by side. setUp registers the subscriber and builds
 * a real Robolectric activity as the observer's context. tearDown unregisters the subscriber so
 * one test's events never reach the next.
 */
package com.belbedor.txgy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposables;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/** BaseObserver turns the envelope code or the error into the callback the screens rely on. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /** Subscriber of the app's Integer events (1 = login expired). */
    public static class Events {
        final List<Integer> received = new ArrayList<>();

        @Subscribe
        public void on(Integer event) {
            received.add(event);
        }
    }

    private final Events events = new Events();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private BaseObserver<String> observer;

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each override only appends one line, so the order of entries in calls is the order the
        // callbacks fired.
        observer = new BaseObserver<String>(activity, false) {
            @Override
            public void onSuccess(BaseReponse<String> response) {
                calls.add("success " + response.getCode() + " " + response.getResult());
            }

            @Override
            public void onCodeError(BaseReponse response) {
                calls.add("codeError " + response.getCode() + " " + response.getMsg());
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                calls.add("failure " + e.getClass().getSimpleName() + " " + errorMsg);
            }
        };
        // Observer calls start with onSubscribe, so the observer is handed a disposable before any
        // onNext or onError reaches it.
        observer.onSubscribe(Disposables.empty());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Gson with a TypeToken reads the generic data field as a String. For code 0 the JSON is
     * {"code":0,"msg":"m0","data":"d"}, which is where the expected lines "success 1 d" and
     * "codeError 0 m0" come from.
     */
    private static BaseReponse<String> envelope(int code) {
        return new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"m" + code + "\",\"data\":\"d\"}",
                new TypeToken<BaseReponse<String>>() {}.getType());
    }

    @Test
    public void envelopeCodesChooseTheCallback() {
        // The first four codes are expected to count as success, and 0 and 10003 as code errors.
        // 10001 is kept out of this loop because it posts an event instead of calling back.
        for (int code : new int[]{1, 10002, 10005, 10012, 0, 10003}) {
            observer.onNext(envelope(code));
        }
        assertEquals(List.of("success 1 d", "success 10002 d", "success 10005 d", "success 10012 d",
                "codeError 0 m0", "codeError 10003 m10003"), calls);
        assertTrue(events.received.isEmpty());

        // token expired: no callback, event 1 tells the app to sign in again
        observer.onNext(envelope(10001));
        // Still six: 10001 added no callback line.
        assertEquals(6, calls.size());
        assertEquals(List.of(1), events.received);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorsReachOnFailureWithText() {
        // Response.error(401, ...) builds a failed Retrofit response, and HttpException wraps it
        // with code 401. The observer must treat that like an expired login: event 1 and an
        // onFailure with the login-expired text.
        HttpException unauthorized = new HttpException(Response.error(401,
                ResponseBody.create("{}", MediaType.get("application/json"))));
        observer.onError(unauthorized);
        assertEquals(List.of(1), events.received);
        assertEquals(List.of("failure HttpException 登录信息已过期，请重新登录"), calls);

        // Cleared so the next assertion sees only the two network errors.
        calls.clear();
        observer.onError(new ConnectException("refused"));
        observer.onError(new IOException("unexpected end of stream"));
        assertEquals(List.of("failure ConnectException 网络连接失败，请检查网络后重试",
                "failure IOException 未知错误"), calls);
        // Still one event, so neither network error posts the login event. ConnectException is a
        // subclass of IOException, yet the two get different texts, so the observer tells the
        // subclass apart from its parent.
        assertEquals(1, events.received.size());
    }
}
