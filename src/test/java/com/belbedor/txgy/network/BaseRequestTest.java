/*
 * Runs one real getTag request end to end against TestServer and checks both the answer and the
 * threads it passed through. The doOnNext sits upstream of compose, so it records the thread that
 * received the raw response, while onSuccess records the thread after observableIO2Main. The
 * result reference doubles as the completion flag, whichever callback sets it. The test then pumps
 * Robolectric's main looper until a result arrives or 15 seconds pass, since work posted to the
 * main thread runs only when the looper is idled.
 */
package com.belbedor.txgy.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.bean.GetTagResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A request as the screens make it: BaseRequest's ApiService, RxHelper.observableIO2Main and a
 * BaseObserver, reaching the server replacement over HTTPS by the name api.example.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @Test
    public void requestRunsOffMainAndAnswersOnMain() throws Exception {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Thread> requestThread = new AtomicReference<>();
        AtomicReference<Thread> answerThread = new AtomicReference<>();
        AtomicReference<Object> result = new AtomicReference<>();

        BaseRequest.getInstance().getApiService().getTag()
                .doOnNext(r -> requestThread.set(Thread.currentThread()))
                .compose(RxHelper.<BaseReponse<GetTagResp>>observableIO2Main(activity))
                .subscribe(new BaseObserver<GetTagResp>(activity, false) {
                    @Override
                    public void onSuccess(BaseReponse<GetTagResp> response) {
                        answerThread.set(Thread.currentThread());
                        result.set(response.getResult());
                    }

                    @Override
                    public void onCodeError(BaseReponse response) {
                        // A code error or failure also fills result, which ends the wait early.
                        // The assertion message then shows what came back instead of a GetTagResp.
                        result.set("code " + response.getCode());
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        result.set(e);
                    }
                });

        // Fifteen seconds of wall time. Each pass runs whatever is queued on the main looper,
        // where the answer is delivered, then sleeps 50 ms so the background request can progress.
        long deadline = System.currentTimeMillis() + 15_000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no success: " + result.get(), result.get() instanceof GetTagResp);
        assertFalse(((GetTagResp) result.get()).relation.isEmpty());
        assertNotNull(requestThread.get());
        // Threads are compared by reference: the raw response must not have been received on the
        // main thread.
        assertFalse(requestThread.get() == Looper.getMainLooper().getThread());
        assertEquals(Looper.getMainLooper().getThread(), answerThread.get());
    }
}
