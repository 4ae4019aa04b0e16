/*
 * Checks the mine tab of MainActivity against the test server. Another user follows me and opens
 * my profile before the app starts, which should read back as one fan and one visitor next to zero
 * follows and zero posts. The checks also cover my nickname and the VIP status label. The
 * one-touch greeting dialog is then used once; its remaining-credit label must change and its
 * digits must match unlock_chatup from the server's user_info.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab (MineFragment in MainActivity): summary and counts from user_base, one-touch greeting. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest extends JobTest {
    private static String text(MainActivity a, int id) {
        // Reads the text of a TextView in the main screen by id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAndOneTouchGreeting() {
        TestUser woman = new TestUser("2");
        TestUser me = new TestUser("1").signIn();
        woman.call("dynamic/follow_user", "friend_id", me.uid);
        // Viewing my profile through friend/user_info is what should make the visitor count 1.
        woman.call("friend/user_info", "uid", me.uid);
        // The activity is built and set up directly, so its controller is at hand for the pause
        // and resume below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        waitFor("user info", () -> UserManager.getInstance().getUserInfoBean() != null);
        tap(main, R.id.tv_tab_mine);
        c.pause().resume(); // back to the tab: onResume shows the stored user again
        // The fans count is the value waited on; the other counts are asserted once it has
        // arrived.
        waitFor("counts", () -> "1".equals(text(main, R.id.tv_fans_num)));
        assertEquals("1", text(main, R.id.tv_visitor_num));
        assertEquals("0", text(main, R.id.tv_follow_num));
        assertEquals("0", text(main, R.id.tv_dynamic_num));
        assertEquals(me.nickname, text(main, R.id.tv_name));
        assertEquals("普通用户", text(main, R.id.tv_vip_status));

        // One-touch greeting: the dialog lists the candidates, a greeting uses one credit.
        tap(main, R.id.tv_one_touch_chat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView left = dialog.findViewById(R.id.tv_accost_num);
        // The credit label is saved before greeting so a change can be detected.
        String before = left.getText().toString();
        dialog.findViewById(R.id.tv_accost).performClick();
        waitFor("greeting sent", () -> ShadowToast.showedToast("搭讪成功"));
        assertTrue(!before.equals(left.getText().toString()));
        JsonElement info = me.call("user/user_info");
        assertEquals(info.getAsJsonObject().get("unlock_chatup").getAsString(),
                left.getText().toString().replaceAll("\\D", ""));
    }
}
