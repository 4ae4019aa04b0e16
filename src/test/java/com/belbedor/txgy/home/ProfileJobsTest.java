/*
 * Drives PersonalHomepageActivity under Robolectric against the test server, with TestUser
 * accounts calling endpoints directly to set up state and then to check what each action on the
 * page changed. Every test goes through profile(), which signs the viewer in, stores the global
 * config in UserManager and waits for the other user's nickname before handing back the activity.
 * Dialogs are found through ShadowDialog and started screens through the activity shadow's next
 * started intent, so a null next intent shows that a gate stopped the action. ReportActivity and
 * TaDynamicActivity are opened from the intent the profile page started.
 */
package com.belbedor.txgy.home;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.type;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;
import com.belbedor.txgy.message.ChatActivity;
import com.belbedor.txgy.mine.TaDynamicActivity;
import com.belbedor.txgy.view.CommonTipsDialog;
import com.belbedor.txgy.view.RealPersonAuthDialog;
import com.belbedor.txgy.view.UnlockDialog;
import com.belbedor.txgy.view.UnlockWeChatDialog;
import com.belbedor.txgy.view.VipTipsDialog;
import com.belbedor.txgy.view.VipUnlockDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's profile (PersonalHomepageActivity) and what it leads to: follow, remark, chat and WeChat unlocks, posts, report, block. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends JobTest {
    /** Signs viewer in (with the global config the main screen keeps) and opens other's page once it has loaded. */
    private PersonalHomepageActivity profile(TestUser viewer, TestUser other) {
        // Order matters: the config is fetched with the viewer's own call after signing in, and it
        // is stored in UserManager before the page is opened.
        viewer.signIn();
        UserManager.getInstance().setCommonConfigBean(new Gson().fromJson(viewer.call("index/get_global_config"), CommonConfigBean.class));
        // The other user is passed only as the uid extra; the ACTION_VIEW action carries nothing
        // the tests rely on.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("uid", other.uid);
        PersonalHomepageActivity a = open(PersonalHomepageActivity.class, intent);
        // startsWith rather than equals, because the nickname field can carry a suffix: after a
        // remark it reads her.nickname + "(同事)", as the first test shows.
        waitFor("the profile", () -> text(a, R.id.nick_name).startsWith(other.nickname));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not laid-out rows, so no measuring is needed; it throws a
     * NullPointerException if the list has no adapter yet.
     */
    private static int count(Activity a, int listId) {
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /**
     * Matches on each element's user_id read as a string; an empty array gives false, and an
     * element without user_id throws.
     */
    private static boolean has(JsonElement list, TestUser u) {
        for (JsonElement e : list.getAsJsonArray()) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(u.uid)) return true;
        }
        return false;
    }

    @Test
    public void profileShowsPhotosAndTagsFollowsAndTakesARemark() {
        TestUser her = new TestUser("2");
        // The counts asserted below follow from this setup: two comma-separated characters ids
        // give 2, one label id gives 1, and the one added photo gives 1.
        her.call("index/profile", "characters", "21,22", "label", "31", "bio", "爱笑");
        AlbumJobsTest.addPhoto(her, "1", "1");
        TestUser me = new TestUser("1");
        PersonalHomepageActivity a = profile(me, her);

        assertEquals(1, count(a, R.id.rv_photo));
        assertEquals(2, count(a, R.id.rv_like));
        assertEquals(1, count(a, R.id.rv_my));
        assertEquals("爱笑", text(a, R.id.tv_oath_info));
        assertEquals("关注", text(a, R.id.tv_follow));

        // The same view toggles. The first tap follows and the server's follow list gains her; the
        // second tap unfollows, and the label then differs from the initial one by a leading plus
        // sign.
        tap(a, R.id.tv_follow);
        waitFor("following", () -> text(a, R.id.tv_follow).equals("已关注"));
        assertTrue(has(me.call("dynamic/focuson_list"), her));
        tap(a, R.id.tv_follow);
        waitFor("unfollowed", () -> text(a, R.id.tv_follow).equals("+ 关注"));
        assertFalse(has(me.call("dynamic/focuson_list"), her));

        // Remark: an empty one is refused on the phone, a name reaches the server.
        tap(a, R.id.tv_remarks);
        // The dialog is kept in a variable because the same instance stays open after the empty
        // confirm and takes the second confirm as well.
        Dialog input = ShadowDialog.getLatestDialog();
        Ui.tapIn(input, R.id.conform_tv);
        assertTrue(ShadowToast.showedToast("输入内容不能为空"));
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.ed_input)).setText("同事");
        Ui.tapIn(input, R.id.conform_tv);
        waitFor("the remark", () -> text(a, R.id.nick_name).equals(her.nickname + "(同事)"));
        // The remark is checked in two places: on the page as the name plus the remark in
        // brackets, and on the server as alias_name.
        assertEquals("同事", me.call("friend/user_info", "uid", her.uid).getAsJsonObject().get("alias_name").getAsString());
    }

    @Test
    public void chatUnlockRuleOffersVipPaysWithDiamondsOrAsksForRealPersonCheck() {
        // A woman without the real-person check is asked for it first.
        TestUser girl = new TestUser("2");
        TestUser man = new TestUser("1");
        PersonalHomepageActivity a = profile(girl, man);
        tap(a, R.id.tv_chat);
        waitFor("the real-person prompt", () -> ShadowDialog.getLatestDialog() instanceof RealPersonAuthDialog);
        // A null next intent shows the prompt replaced the chat instead of appearing beside it.
        assertNull(shadowOf(a).getNextStartedActivity());

        // A VIP man uses his daily quota without being asked ...
        TestUser vip = new TestUser("1").vip();
        List<TestUser> others = new ArrayList<>();
        for (int i = 0; i < 6; i++) others.add(new TestUser("2"));
        vip.signIn();
        // The same activity is reused after signing in as the VIP. havedUnluck is called directly
        // with another user's uid instead of tapping, so the page's own profile user plays no
        // part.
        a.havedUnluck(others.get(0).uid);
        Intent chat = waitForStart(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(others.get(0).uid, chat.getStringExtra("targetId"));
        // Four server unlocks, for others 1 to 4, plus the one for others 0 above make five; that
        // is the total of 5 the quota prompt text checks next.
        for (int i = 1; i < 5; i++) vip.call("friend/unlock_chat_touser", "uid", others.get(i).uid);

        // ... and once it is used up, is offered the unlock for diamonds, with the configured price.
        ShadowDialog.reset();
        a.havedUnluck(others.get(5).uid);
        waitFor("the quota prompt", () -> ShadowDialog.getLatestDialog() instanceof VipUnlockDialog);
        VipUnlockDialog used = Ui.dialog(VipUnlockDialog.class);
        assertTrue(((TextView) used.findViewById(R.id.tv_tips)).getText().toString().contains("总次数(5)，确定支付20钻石"));
        // The VIP account was given no diamonds, so paying ends in the low-balance dialog and no
        // chat starts.
        Ui.tapIn(used, R.id.cl_info);
        waitFor("the low balance", () -> ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void nonVipUnlocksTheChatWithDiamondsAndTheChatOpens() {
        TestUser her = new TestUser("2");
        TestUser me = new TestUser("1");
        // Chat tapped before the profile has come: the unlock rule applies all the same.
        Runnable profileReply = Ui.holdNextReply(PersonalHomepageActivity.class, "getPersonUserInfo");
        me.signIn();
        UserManager.getInstance().setCommonConfigBean(new Gson().fromJson(me.call("index/get_global_config"), CommonConfigBean.class));
        PersonalHomepageActivity early = open(PersonalHomepageActivity.class, new Intent(Intent.ACTION_VIEW).putExtra("uid", her.uid));
        tap(early, R.id.tv_chat);
        // Getting UnlockDialog here shows the rule applied before the profile arrived;
        // profileReply is run only after this tap and the dismissal.
        Ui.dialog(UnlockDialog.class).dismiss();
        profileReply.run();

        // A second, fully loaded page is used from here on; early is not touched again.
        PersonalHomepageActivity a = profile(me, her);
        tap(a, R.id.tv_chat);
        waitFor("the VIP or pay prompt", () -> ShadowDialog.getLatestDialog() instanceof UnlockDialog);
        Ui.tapIn(Ui.dialog(UnlockDialog.class), R.id.tv_unblock_chat);
        waitFor("the low balance", () -> ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
        assertNull(shadowOf(a).getNextStartedActivity());

        // After diamonds() the same unlock path ends in the chat instead of the low-balance
        // dialog.
        me.diamonds();
        tap(a, R.id.tv_chat);
        waitFor("the VIP or pay prompt", () -> ShadowDialog.getLatestDialog() instanceof UnlockDialog);
        Ui.tapIn(Ui.dialog(UnlockDialog.class), R.id.tv_unblock_chat);
        Intent chat = waitForStart(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(her.uid, chat.getStringExtra("targetId"));
        assertEquals("3460", me.wallet("score"));
        // Unlocked, the chat opens at once.
        tap(a, R.id.tv_chat);
        assertEquals(ChatActivity.class.getName(), waitForStart(a).getComponent().getClassName());
        // The balance is unchanged after the second tap, so an already unlocked chat costs nothing
        // more.
        assertEquals("3460", me.wallet("score"));
    }

    @Test
    public void weChatIdUnlockedWithDiamondsThenShownAndCopied() {
        TestUser her = new TestUser("2");
        her.call("index/profile", "wx_id", "rain_2024");
        TestUser me = new TestUser("1");
        PersonalHomepageActivity a = profile(me, her);
        // The id stays masked until it is unlocked, and it is still masked after the failed
        // payment below.
        assertEquals("微信号：******", text(a, R.id.tv_wechat_num));

        tap(a, R.id.tv_see_wechat);
        waitFor("the VIP or pay prompt", () -> ShadowDialog.getLatestDialog() instanceof UnlockWeChatDialog);
        Ui.tapIn(Ui.dialog(UnlockWeChatDialog.class), R.id.tv_unblock_chat);
        waitFor("the low balance", () -> ShadowDialog.getLatestDialog() instanceof CommonTipsDialog);
        assertEquals("微信号：******", text(a, R.id.tv_wechat_num));

        me.diamonds();
        tap(a, R.id.tv_see_wechat);
        waitFor("the VIP or pay prompt", () -> ShadowDialog.getLatestDialog() instanceof UnlockWeChatDialog);
        Ui.tapIn(Ui.dialog(UnlockWeChatDialog.class), R.id.tv_unblock_chat);
        waitFor("the WeChat id", () -> text(a, R.id.tv_wechat_num).equals("微信号：rain_2024"));
        // Both tests top up a new account with diamonds(), so 3450 here against 3460 after a chat
        // unlock puts the WeChat unlock 10 diamonds higher.
        assertEquals("3450", me.wallet("score"));
        // Once the id is unlocked, the same view copies it to the clipboard instead of prompting
        // again.
        tap(a, R.id.tv_see_wechat);
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("rain_2024", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theirPostsOpenBehindTheVipGate() {
        TestUser her = new TestUser("2").vip();
        her.call("dynamic/add_dynamic", "content", "周末去爬山");
        TestUser me = new TestUser("1");
        PersonalHomepageActivity a = profile(me, her);
        // The single post added above is what this count of 1 checks.
        assertEquals(1, count(a, R.id.rv_dongTai));

        tap(a, R.id.tv_dongTai);
        Ui.dialog(VipTipsDialog.class);
        // For a non-VIP viewer the tap shows VipTipsDialog and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        me.vip();
        // Making the account VIP on the server is not enough on its own: getUserInfoResp is called
        // and the test waits for UserManager to report VIP before tapping again.
        a.getUserInfoResp();
        waitFor("the VIP flag", () -> UserManager.getInstance().isVip());
        tap(a, R.id.tv_dongTai);
        TaDynamicActivity posts = open(TaDynamicActivity.class, waitForStart(a));
        waitFor("her posts", () -> count(posts, R.id.rv_list) == 1);
        // The first row is read after Ui.loadMoreFails, so the first page's item must survive the
        // failed getDynamicList load.
        Ui.loadMoreFails(posts, posts.findViewById(R.id.smartRefreshLayout), "getDynamicList");
        RecyclerView list = posts.findViewById(R.id.rv_list);
        // Measuring and laying out creates view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content))
                .getText().toString().contains("周末去爬山"));
    }

    @Test
    public void reportNeedsLongerTextThenReachesTheServerWithTypeTextAndImage() throws IOException {
        TestUser him = new TestUser("1");
        TestUser me = new TestUser("2");
        PersonalHomepageActivity page = profile(me, him);
        tap(page, R.id.iv_more);
        Ui.tapIn(ShadowDialog.getLatestDialog(), R.id.tv_report);
        ReportActivity a = open(ReportActivity.class, waitForStart(page));
        RecyclerView types = a.findViewById(R.id.rv_report);
        // More than one type is needed because position 1 is clicked below.
        waitFor("the report types", () -> types.getAdapter().getItemCount() > 1);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        // This four-character text is refused as too short; the longer text typed later is
        // accepted.
        type(a, R.id.edit_report, "广告广告");
        tap(a, R.id.tv_confirm);
        assertTrue(ShadowToast.showedToast("问题描述内容太短"));

        // A screenshot from the gallery, answered as PictureSelector's screen would.
        shadowOf(a.getApplication()).grantPermissions(ReportActivity.CAMERA_STORAGE);
        Ui.pickerCanOpen();
        tap(a, R.id.iv_report);
        // Only the positive button of the alert shown before the gallery leads on to the picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        File shot = new File(a.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Any small valid PNG will do; the file is handed to answerPicker as the picked image.
            out.write(Ui.png(64, 0x5aa0c8));
        }
        Ui.answerPicker(a, shot);
        idle();
        // The delete icon appears once a picture is attached; it is tapped later to remove it.
        assertTrue(a.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);

        // A lost upload reply is shown; after an upload the report is lost too, then sent without
        // the screenshot deleted in between.
        type(a, R.id.edit_report, "他一直发广告骚扰我");
        Ui.dropNextReply(ReportActivity.class, "uploadImage");
        tap(a, R.id.tv_confirm);
        Ui.waitForLostReplyToast("the upload error");
        // The reset keeps the second lost-reply wait from matching the upload toast.
        ShadowToast.reset();
        Ui.dropNextReply(ReportActivity.class, "doReport");
        tap(a, R.id.tv_confirm);
        Ui.waitForLostReplyToast("the report error");
        // A failed report keeps the screen open so the report can be sent again.
        assertFalse(a.isFinishing());
        tap(a, R.id.iv_delete);
        // The screenshot URL the report screen would send.
        assertEquals("", Ui.field(a, "reportImgUrl"));
        tap(a, R.id.tv_confirm);
        waitFor("the report", a::isFinishing);
        JsonElement notices = me.call("user/sys_list");
        // The server's system notice to the reporter is the proof that the report was accepted.
        assertTrue(notices.toString().contains("你对用户 " + him.nickname + " 的举报已受理"));
    }

    @Test
    public void blockFromTheMoreMenuTakesThemOffTheLists() {
        TestUser her = new TestUser("2");
        TestUser me = new TestUser("1");
        // Following her first through the server makes the block visible: the follow list must
        // lose her afterwards.
        me.call("dynamic/follow_user", "friend_id", her.uid);
        PersonalHomepageActivity a = profile(me, her);
        assertEquals("已关注", text(a, R.id.tv_follow));
        // The user_list search by her uid finds her before the block and must not find her after.
        assertTrue(has(me.call("friend/user_list", "key_word", her.uid), her));

        tap(a, R.id.iv_more);
        Ui.tapIn(ShadowDialog.getLatestDialog(), R.id.tv_block);
        // Blocking from the menu closes the profile page.
        waitFor("the page to close", a::isFinishing);
        assertTrue(has(me.call("friend/lahei_list"), her));
        assertFalse(has(me.call("dynamic/focuson_list"), her));
        assertFalse(has(me.call("friend/user_list", "key_word", her.uid), her));
    }
}
