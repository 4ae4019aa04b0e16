/*
 * Robolectric tests of the settings screen, each starting from a signed-in user and the mine tab
 * of the main screen. The first test blocks a second user on the server so the blocked list has
 * one entry. It then changes privacy, submits a real name, unblocks and logs out, all from the
 * same settings activity. The second test closes the account and checks that a password login with
 * the same phone is refused afterwards. Results are checked on screen and through UserManager or
 * direct server calls.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.LoginActivity;
import com.belbedor.txgy.login.OneKeyLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (SettingActivity): privacy, real name, blocked list, log out, close account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends JobTest {
    /** The settings screen, opened from the mine tab once the main screen has the user info. */
    private SettingActivity settings() {
        // The settings intent is captured from the main screen and opened by hand, so each call
        // gives a fresh SettingActivity.
        MainActivity main = MineUi.mineTab(open(MainActivity.class, null));
        tap(main, R.id.tv_set);
        return open(SettingActivity.class, waitForStart(main));
    }

    /**
     * Presses confirm on the newest dialog, so it must follow the tap that opened the logout or
     * close-account dialog.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_tv).performClick();
        idle();
    }

    @Test
    public void privacyRealNameBlockedListAndLogout() {
        TestUser other = new TestUser("2");
        TestUser me = new TestUser("1").signIn();
        // The block is made directly on the server so the blocked list is not empty when it is
        // shown.
        me.call("mi/forbid_user", "uid", other.uid);
        SettingActivity s = settings();

        // Privacy: hiding the distance is kept and shown again.
        tap(s, R.id.tv_privacy);
        PrivacyActivity privacy = open(PrivacyActivity.class, waitForStart(s));
        // The distance switch starts checked for this user.
        assertTrue(((Switch) privacy.findViewById(R.id.sw_distance)).isChecked());
        ((Switch) privacy.findViewById(R.id.sw_distance)).setChecked(false);
        // Unchecking alone must update the cached bean, with no save button involved.
        waitFor("privacy kept", () -> "1".equals(UserManager.getInstance().getUserInfoBean().distance_hide));
        assertEquals("0", me.call("user/user_info").getAsJsonObject().get("nearby_hide").getAsString());
        tap(s, R.id.tv_privacy);
        // A newly opened privacy screen must show the switch unchecked.
        assertFalse(((Switch) open(PrivacyActivity.class, waitForStart(s)).findViewById(R.id.sw_distance)).isChecked());

        // Real name: incomplete refused; kept, then locked.
        tap(s, R.id.tv_real_name);
        RealNameAuthActivity realName = open(RealNameAuthActivity.class, waitForStart(s));
        type(realName, R.id.edit_real_name, "张三");
        // Only the name has been typed, so confirm must raise the incomplete-info toast.
        tap(realName, R.id.tv_confirm);
        assertTrue(ShadowToast.showedToast("填写信息不完善"));
        // An 18-character ID number completes the form.
        type(realName, R.id.edit_id_card_num, "11010519491231002X");
        tap(realName, R.id.tv_confirm);
        waitFor("real name kept", () -> "张三".equals(UserManager.getInstance().getUserInfoBean().true_name));
        tap(s, R.id.tv_real_name);
        RealNameAuthActivity locked = open(RealNameAuthActivity.class, waitForStart(s));
        // Once a real name is kept, both fields are disabled and confirm is hidden on the next
        // open.
        assertFalse(locked.findViewById(R.id.edit_real_name).isEnabled());
        assertFalse(locked.findViewById(R.id.edit_id_card_num).isEnabled());
        assertFalse(locked.findViewById(R.id.tv_confirm).isShown());

        // Blocked list: unblock.
        tap(s, R.id.tv_black_list);
        // The blocked list is found on the settings activity itself, not on a newly started
        // screen.
        RecyclerView blocked = s.findViewById(R.id.rv_black_list);
        waitFor("the blocked user", () -> blocked.findViewHolderForAdapterPosition(0) != null);
        blocked.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel).performClick();
        waitFor("unblocked", () -> blocked.getAdapter().getItemCount() == 0);
        // The server's list must be empty too, so the unblock was saved and not just removed from
        // the adapter.
        assertEquals(0, me.call("friend/lahei_list").getAsJsonArray().size());

        // Log out: back to sign-in, the session gone.
        tap(s, R.id.tv_logout);
        confirm();
        Intent signIn = waitForStart(s);
        assertEquals(OneKeyLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task when sign-in starts, so back cannot return to
        // settings.
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void closedAccountCannotSignIn() {
        TestUser me = new TestUser("2").signIn();
        SettingActivity s = settings();
        tap(s, R.id.tv_cancel_account);
        confirm();
        // Closing the account must also lead to the one-key sign-in screen and end the session.
        assertEquals(OneKeyLoginActivity.class.getName(), waitForStart(s).getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());

        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        type(login, R.id.edit_phone, me.phone);
        type(login, R.id.edit_pwd, "secret123");
        ((CheckBox) login.findViewById(R.id.checkbox_perfect_xy)).setChecked(true);
        tap(login, R.id.tv_login);
        waitFor("refused", () -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(UserManager.getInstance().isLogin());
    }
}
