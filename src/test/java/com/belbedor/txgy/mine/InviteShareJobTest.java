package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.MainActivity;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestServer;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.GetInviteImageBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.view.ShareDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite and share (InviteShareActivity from the mine tab): the VIP gate, then code, invite list and posters. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareJobTest extends JobTest {
    private static String clip(Activity a) {
        // Takes the first item of the primary clip. It is used only after a copy has been tapped.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void gateThenCodeListAndPosters() {
        TestUser me = new TestUser("1").signIn();
        // The code is read from the server so the screen's boxes and clipboard can be compared
        // with it.
        String code = me.call("user/user_info").getAsJsonObject().get("invite_code").getAsString();
        String phone = Ui.newPhone();
        me.call("sms/send", "mobile", phone, "event", "register");
        // Registering a new phone with pid set to my code gives me exactly one invitee, which the
        // list and tv_num later show as 1.
        me.call("index/register", "mobile", phone, "password", "secret123", "type", "0", "code", TestServer.smsCode(phone), "pid", code);

        // Not VIP: the tip offers the VIP centre.
        MainActivity main = MineUi.mineTab(open(MainActivity.class, null));
        tap(main, R.id.tv_invite);
        // For a non-VIP user the tap shows a dialog instead of starting the invite screen.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tv_to_vip).performClick();
        // The click's result is posted, so the looper is run before the started intent is read.
        idle();
        assertEquals(VIPCenterActivity.class.getName(), waitForStart(main).getComponent().getClassName());

        // VIP (an order paid through the test control): the invite screen opens.
        me.vip();
        // A new MainActivity reloads the user after vip(), and the wait holds until UserManager
        // reports VIP.
        MainActivity again = MineUi.mineTab(open(MainActivity.class, null));
        waitFor("VIP in the app", () -> UserManager.getInstance().isVip());
        tap(again, R.id.tv_invite);
        Intent start = waitForStart(again);
        assertEquals(InviteShareActivity.class.getName(), start.getComponent().getClassName());

        // Opened with the code lost on the way and the posters not come yet: the error shows, share
        // opens nothing and copy copies nothing.
        Ui.dropNextReply(InviteShareActivity.class, "getUserInfo");
        // holdNextReply keeps the get_invite_image reply back and returns a Runnable that delivers
        // it later.
        Runnable lateImages = Ui.holdNextReply(InviteShareActivity.class, "get_invite_image");
        InviteShareActivity early = open(InviteShareActivity.class, start);
        Ui.waitForLostReplyToast("the code error");
        // Dialogs are reset so that getLatestDialog stays null unless tapping share opens one.
        ShadowDialog.reset();
        tap(early, R.id.share_tv);
        assertNull(ShadowDialog.getLatestDialog());
        tap(early, R.id.copy_tv);
        // No copy toast is shown while the code is missing.
        assertFalse(ShadowToast.showedToast("已复制链接到剪切板"));
        // The held poster reply is delivered to the early screen only after its checks are done.
        lateImages.run();

        InviteShareActivity a = open(InviteShareActivity.class, start);

        LinearLayout boxes = a.findViewById(R.id.ll_code_num);
        RecyclerView invited = a.findViewById(R.id.rv_invite_list);
        // There is one box per character of the code and one row for the single invitee.
        waitFor("code and list", () -> boxes.getChildCount() == code.length() && invited.getAdapter().getItemCount() == 1);
        assertEquals(code.substring(0, 1), ((TextView) boxes.getChildAt(0).findViewById(R.id.tv_code_num)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_num)).getText().toString());
        tap(a, R.id.copy_tv);
        // copy_tv on the screen copies the code itself, while the share dialog's copy further down
        // copies invite_url.
        assertEquals(code, clip(a));

        // Posters: one per invite image, the link copied from the share dialog.
        JsonObject image = me.call("index/get_invite_image", "user_id", me.uid).getAsJsonObject();
        tap(a, R.id.share_tv);
        Dialog share = ShadowDialog.getLatestDialog();
        RecyclerView posters = share.findViewById(R.id.rv_bill);
        // The looper is run so the dialog's poster list is bound before it is counted.
        idle();
        assertEquals(image.getAsJsonArray("img_arr").size(), posters.getAdapter().getItemCount());
        share.findViewById(R.id.tv_invite_copy).performClick();
        idle();
        assertEquals(image.get("invite_url").getAsString(), clip(a));

        // Without poster images the dialog still opens, and saving does nothing.
        GetInviteImageBean none = new GetInviteImageBean();
        none.invite_url = image.get("invite_url").getAsString();
        // An empty img_arr, with invite_url still set, is the case being checked: the dialog must
        // still open and saving must only close it.
        none.img_arr = new ArrayList<>();
        ShareDialog empty = new ShareDialog(a, none);
        empty.show();
        Ui.tapIn(empty, R.id.tv_invite_save);
        assertFalse(empty.isShowing());
    }
}
