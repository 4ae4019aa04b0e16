/*
 * Robolectric tests of MainActivity, run after JobTest's per-test reset. Most tests first register
 * a fresh user through the server's HTTP endpoints with post and signIn, and store the session the
 * way the app does. They then build the activity and check tab switching, loading of startup data,
 * the unread badge, opening messages from a notification, recreation, and sign-out on an expired
 * token. One test also checks that the gift download service stops itself when its list request is
 * lost. shownTabs collects which of the four tab fragments are currently visible.
 */
package com.belbedor.txgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belbedor.txgy.bean.LoginResp;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.home.fragment.HomeFragment;
import com.belbedor.txgy.home.fragment.MineFragment;
import com.belbedor.txgy.home.fragment.WorldFragment;
import com.belbedor.txgy.login.OneKeyLoginActivity;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.util.DownloadSVGAService;
import com.belbedor.txgy.message.MessageFragment;
import com.belbedor.txgy.network.BaseReponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: four tabs, global config and user info, the unread badge, expired sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobTest {
    /**
     * Parallel arrays: the tab id at index i must show the fragment type at the same index, and
     * the loops depend on that order.
     */
    private static final int[] TABS = {R.id.tv_tab_home, R.id.tv_tab_world, R.id.tv_tab_message, R.id.tv_tab_mine};
    private static final Class<?>[] FRAGMENTS = {HomeFragment.class, WorldFragment.class, MessageFragment.class, MineFragment.class};

    /**
     * setDoOutput makes HttpURLConnection send a POST with the form as its body. The reply is read
     * as UTF-8, and an HTTP error status makes getInputStream throw, which fails the test.
     */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/api/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a new user on the server and keeps its session as LoginActivity/RegisterActivity do. */
    static LoginResp signIn() throws Exception {
        String phone = Ui.newPhone();
        // sms/send is posted first, and register uses TestServer.smsCode for the same phone
        // number.
        post("sms/send", "mobile=" + phone + "&event=register");
        String reply = post("index/register", "mobile=" + phone + "&password=secret123&type=0&code=" + TestServer.smsCode(phone));
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a LoginResp
        // result instead of a map.
        BaseReponse<LoginResp> response = new Gson().fromJson(reply, new TypeToken<BaseReponse<LoginResp>>() { }.getType());
        // The raw reply is the assertion message, so a failed registration shows the server's
        // answer.
        assertTrue(reply, response.isSuccess());
        LoginResp login = response.getResult();
        // Token, ry_token and gender are saved but not the uid, so tabsAndStartupData can check
        // that the app fetches the uid itself.
        UserManager.getInstance().saveUserToken(login.userinfo.token);
        UserManager.getInstance().saveUserRyToken(login.userinfo.ry_token);
        UserManager.getInstance().saveGender(login.userinfo.gender);
        return login;
    }

    static List<Fragment> shownTabs(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            for (Class<?> type : FRAGMENTS) {
                // isVisible means the fragment is added, not hidden, and has a visible view
                // attached to a window.
                if (type.isInstance(fragment) && fragment.isVisible()) shown.add(fragment);
            }
        }
        return shown;
    }

    /** Signed in (uid not yet saved, as after the profile wizard): config and user info get stored; each tab shows alone. */
    @Test
    public void tabsAndStartupData() throws Exception {
        LoginResp login = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the stored config and for a uid that matches the registered user. Since signIn
        // never saved the uid, the match shows the app loaded user info on its own.
        Ui.waitFor("global config and user info", () -> UserManager.getInstance().getCommonConfigBean() != null
                && login.userinfo.user_id.equals(UserManager.getInstance().getUid()));
        assertTrue(UserManager.getInstance().isLogin());
        // Walks from the last tab to the first, so each tap leaves a different tab and the loop
        // ends on home. Every step must leave exactly one visible fragment, of the matching type.
        for (int i = TABS.length - 1; i >= 0; i--) {
            Ui.tap(main, TABS[i]);
            List<Fragment> shown = shownTabs(main);
            assertEquals(1, shown.size());
            assertTrue(FRAGMENTS[i].isInstance(shown.get(0)));
            // isShown also requires every ancestor view to be visible.
            assertTrue(shown.get(0).getView().isShown());
        }
    }

    /** The gift animations' download service, started with the main screen, stops itself when the gift list is lost on the way. */
    @Test
    public void giftDownloadStopsWithoutTheGiftList() throws Exception {
        signIn();
        // Armed before the service starts, so the service's next loadSvga reply is lost and the
        // gift list never arrives.
        Ui.dropNextReply(DownloadSVGAService.class, "loadSvga");
        // create followed by startCommand with flags 0 and start id 1 mirrors a first start by the
        // system.
        DownloadSVGAService service = Robolectric.buildService(DownloadSVGAService.class).create().startCommand(0, 1).get();
        // Robolectric's shadow records whether the service called stopSelf.
        Ui.waitFor("the service to stop", () -> shadowOf(service).isStoppedBySelf());
    }

    /** The message tab's unread count (RongMessageFragment → MainNumEvent) shows on the tab bar without opening it. */
    @Test
    public void unreadBadge() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.tv_msg_num);
        // Home is the tab shown at start, so the badge is checked without opening the message tab.
        assertTrue(shownTabs(main).get(0) instanceof HomeFragment);
        Ui.waitFor("welcome notice counted", () -> badge.getVisibility() == View.VISIBLE);
        // The new user's single welcome notice makes the count 1.
        assertEquals("1", badge.getText().toString());
    }

    /** A notification tap (launcher category) opens the message tab, also on a running main screen. */
    @Test
    public void notificationOpensMessages() throws Exception {
        signIn();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        // Lets pending main-thread work finish before the shown tab is checked.
        Ui.idle();
        assertTrue(shownTabs(controller.get()).get(0) instanceof MessageFragment);
        Ui.tap(controller.get(), R.id.tv_tab_home);
        // Sends the same intent to the running activity after switching to home, so the second
        // assertion checks it switches back to messages.
        controller.newIntent(tap);
        Ui.idle();
        assertTrue(shownTabs(controller.get()).get(0) instanceof MessageFragment);
    }

    /** Recreated (rotation): the restored tabs are reused, not stacked under new ones, so one tab shows. */
    @Test
    public void recreateKeepsOneTab() throws Exception {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.tap(controller.get(), R.id.tv_tab_mine);
        // Destroys the activity and rebuilds it from saved state, restoring its fragments from the
        // FragmentManager.
        controller.recreate();
        Ui.idle();
        assertEquals(1, shownTabs(controller.get()).size());
        Ui.tap(controller.get(), R.id.tv_tab_mine);
        assertTrue(shownTabs(controller.get()).get(0) instanceof MineFragment);
        // Exactly two fragments of these types, one Home and one Mine, means restored tabs were
        // not duplicated by new ones.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment || f instanceof MineFragment).count());
    }

    /** Expired sign-in (server 10001 → BaseObserver event 1): signed out, login route opened clearing the stack. */
    @Test
    public void expiredTokenSignsOut() throws Exception {
        // No signIn here: only a token the server never issued is stored, so the first
        // authenticated request fails.
        UserManager.getInstance().saveUserToken("expired-token");
        UserManager.getInstance().saveUserCid("10001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.waitFor("signed out", () -> main.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // Sign-out leaves the token as an empty string, not null.
        assertEquals("", UserManager.getInstance().getToken());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK on the started intent drops the old back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
