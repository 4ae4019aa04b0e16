package com.belbedor.txgy;

import android.app.Activity;
import android.content.Intent;

import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the job tests: each starts with the server up, Wi-Fi on and nobody signed in, with no
 * user info or VIP flag left in UserManager by an earlier test in the same JVM; the screens a test
 * opens are closed after it, and the phone's position is forgotten. An exception that reached the
 * main thread's uncaught-exception handler (a crash on a phone) fails the test.
 */
public abstract class JobTest {
    protected final List<ActivityController<?>> opened = new ArrayList<>();
    /** What reached the main thread's uncaught-exception handler: on a phone, the app would have crashed. */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void fresh() throws ReflectiveOperationException {
        TestServer.start();
        // Collects instead of letting the thread die. closeScreens turns the first collected
        // exception into a failure.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Ui.wifi();
        UserManager.getInstance().logout();
        // The singleton outlives a test (one app start on a phone): drop the last user's info and VIP flag.
        for (String cached : new String[]{"userInfoBean", "isVip"}) {
            // The names must match UserManager's private fields. After a rename, every test fails
            // here with NoSuchFieldException.
            Field field = UserManager.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(UserManager.getInstance(), null);
        }
    }

    @After
    public void closeScreens() {
        // Only screens started through controller() or open() are in this list. Screens built with
        // Robolectric.buildActivity directly are not closed here.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // A reply armed to be lost or held (Ui.dropNextReply) that never came goes with the test.
        Ui.disarm();
        // The position the phone was told (location stand-in) goes with the test.
        System.clearProperty("phone.lat");
        System.clearProperty("phone.lng");
        System.clearProperty("phone.city");
        // The handler is removed before the check, so a failure here leaves nothing installed for
        // the next test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Thrown after the screens are closed. Only the first crash becomes the cause.
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    /** Starts a screen (with its default intent when intent is null) as the system would, kept to be closed after the test. */
    protected <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // A null intent becomes an explicit intent for type.
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // setup() takes the screen through create to resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    /** Signs the user in and opens the main screen; waits until its own data (VIP flag) is in. */
    protected MainActivity main(TestUser user) {
        user.signIn();
        MainActivity main = open(MainActivity.class, null);
        // Checks the user id too, so info from a different user does not end the wait.
        Ui.waitFor("the user's data", () -> UserManager.getInstance().getUserInfoBean() != null
                && user.uid.equals(UserManager.getInstance().getUserInfoBean().user_id));
        return main;
    }
}
