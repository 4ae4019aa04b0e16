/*
 * These Robolectric tests drive the start screen through its consent popup and delayed route. They
 * check the stored is_first_open flag, whether MxApplication.iWXApi got set (the sign that library
 * setup ran) and which activity is started next. The fake main-looper clock moves only through
 * pass(), so each test decides when the 2 s route may fire.
 */
package com.belbedor.txgy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.base.MxApplication;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.util.MKUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: first-open consent, the 2 s splash and its route to the main screen or to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void firstOpenSignedOut() {
        // Signing out first means a run ends on the sign-in route unless a test saves a user cid.
        UserManager.getInstance().logout();
        // Cleared so that a non-null iWXApi later proves library setup ran in this test, not an
        // earlier one.
        MxApplication.iWXApi = null;
    }

    private static void pass(long millis) {
        // Advances the paused main-looper clock by millis and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static PopupWindow consentPopup() {
        // Fails the test when no popup was shown or it is already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("consent popup", popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    /** Agree → libraries set up, consent kept → after 2 s one-key sign-in, which falls back to LoginActivity. */
    @Test
    public void agreeThenSignIn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        consentPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        // Runs the tasks the click posted without moving the clock, so the 2 s still count from
        // setup.
        Ui.idle();
        assertTrue(MKUtil.getBoolean("is_first_open", false));
        assertNotNull("initLibrary ran", MxApplication.iWXApi);
        // 1900 ms is just short of the 2 s delay, so no activity may have started yet.
        pass(1900);
        assertNull(shadowOf(start).getNextStartedActivity());
        // Another 200 ms makes 2100 ms in total, past the delay, so the route fires.
        pass(200);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        OneKeyLoginActivity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, next).setup().get();
        Ui.idle();
        // The test expects one-key sign-in to hand over to LoginActivity and close itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(oneKey).getNextStartedActivity().getComponent().getClassName());
        assertTrue(oneKey.isFinishing());
    }

    /** Decline → the entry screen closes, consent is not kept, nothing opens. */
    @Test
    public void declineCloses() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        consentPopup().getContentView().findViewById(R.id.tv_cancel).performClick();
        // 3000 ms runs past the 2 s mark, so a route scheduled despite declining would show here.
        pass(3000);
        assertTrue(start.isFinishing());
        // The default of true makes this pass only if declining wrote false.
        assertFalse(MKUtil.getBoolean("is_first_open", true));
        assertNull(MxApplication.iWXApi);
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    /** Second start (consent kept), signed in: no popup, libraries set up, MainActivity after 2 s. */
    @Test
    public void secondStartSignedInGoesHome() {
        MKUtil.put("is_first_open", true);
        UserManager.getInstance().saveUserCid("10001");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNotNull(MxApplication.iWXApi);
        // Exactly 2000 ms is enough, since idleFor also runs the tasks due at the end of the span.
        pass(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Leaving the splash (back) before the 2 s are up must not open the next screen afterwards. */
    @Test
    public void leavingSplashCancelsRoute() {
        MKUtil.put("is_first_open", true);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        pass(1000);
        controller.get().finish();
        controller.pause().stop().destroy();
        // The clock reaches 3000 ms, well past when the route would have run.
        pass(2000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
