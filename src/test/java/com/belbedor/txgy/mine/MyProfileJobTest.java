/*
 * Robolectric tests that drive the profile editor end to end and check each edit against the
 * server's user/user_info reply, not just the screen. The long test runs in a fixed order:
 * nickname dialog, the two pickers, the city screen (its result intent handed back by hand), the
 * work and liking tag screens, then a second profile screen opened with the cached user info
 * cleared. The order matters because the final assertions read the label, characters, occupation,
 * relation and nickname written by the earlier steps. The second test checks one tag row after the
 * adapter's data is replaced.
 */
package com.belbedor.txgy.mine;

import static com.belbedor.txgy.login.Ui.idle;
import static com.belbedor.txgy.login.Ui.tap;
import static com.belbedor.txgy.login.Ui.waitFor;
import static com.belbedor.txgy.login.Ui.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbedor.txgy.JobTest;
import com.belbedor.txgy.R;
import com.belbedor.txgy.TestUser;
import com.belbedor.txgy.adapter.SingleTagChooseAdapter;
import com.belbedor.txgy.bean.TagChooseBean;
import com.belbedor.txgy.bean.UserManager;
import com.belbedor.txgy.login.Ui;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile (MyProfileActivity): nickname, height and weight pickers, city through ChooseCityActivity, tags through MyWorkTag / MyLikeTag. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileJobTest extends JobTest {
    /**
     * Fills the input of the newest dialog and presses its confirm button. It must run right after
     * a tap that opened the nickname dialog, or getLatestDialog returns an older dialog.
     */
    private static void nickname(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_input)).setText(text);
        dialog.findViewById(R.id.conform_tv).performClick();
        idle();
    }

    @Test
    public void nicknameCityAndTagsAreKept() {
        TestUser me = new TestUser("1").signIn();
        MyProfileActivity a = open(MyProfileActivity.class, new Intent());
        TextView nick = a.findViewById(R.id.tv_nick_name);
        // Waiting for the signed-in user's nickname on screen means the profile has loaded before
        // any edit starts.
        waitFor("the profile", () -> me.nickname.equals(nick.getText().toString()));

        // Nickname: a new one is kept; an empty one is refused by the server (checked at the end).
        tap(a, R.id.ll_nick_name);
        nickname("小林");
        // The nickname is read back from the server, so this checks the save and not only the
        // label.
        waitFor("nickname kept", () -> "小林".equals(me.call("user/user_info").getAsJsonObject().get("nickname").getAsString()));
        tap(a, R.id.ll_nick_name);
        // Nothing is asserted here. The refusal of the empty nickname shows at the end, where the
        // server must still hold the first nickname.
        nickname("");

        // Height then weight, each from its picker.
        tap(a, R.id.tv_height_weight);
        // The first sure button confirms the height picker. The second is looked up again as the
        // newest dialog and confirms the weight picker. Both keep their defaults, so the chosen
        // values are read from the label afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        idle();
        String label = ((TextView) a.findViewById(R.id.tv_height_weight)).getText().toString();
        // For example, 170CM·60KG passes, while a one-digit or four-digit number does not.
        assertTrue(label, label.matches("\\d{2,3}CM·\\d{2,3}KG"));
        // Splitting 170CM·60KG on either separator gives 170 and 60. The empty piece after the
        // trailing KG is dropped by split.
        String[] hw = label.split("CM·|KG");
        waitFor("height and weight kept", () -> {
            JsonObject info = me.call("user/user_info").getAsJsonObject();
            return hw[0].equals(info.get("height").getAsString()) && hw[1].equals(info.get("weight").getAsString());
        });

        // City: ChooseCityActivity answers under "address", the profile shows and keeps it.
        tap(a, R.id.rl_city_play);
        // The city screen is opened by hand from the captured intent. Its result is passed back
        // with receiveResult because Robolectric does not carry results between activities by
        // itself.
        Intent pick = waitForStart(a);
        ChooseCityActivity city = open(ChooseCityActivity.class, pick);
        // The province row is tapped first, then the city row; the city tap alone must finish the
        // screen.
        Ui.tapItem(city.findViewById(R.id.rv_province), 1);
        Ui.tapItem(city.findViewById(R.id.rv_city), 0);
        assertTrue(city.isFinishing());
        Intent result = shadowOf(city).getResultIntent();
        // The expected text comes from the result intent, so the test does not depend on which
        // city sits at those rows.
        String address = result.getStringExtra("address");
        shadowOf(a).receiveResult(pick, shadowOf(city).getResultCode(), result);
        assertEquals(address, ((TextView) a.findViewById(R.id.tv_play_city)).getText().toString());
        waitFor("city kept", () -> address.equals(me.call("user/user_info").getAsJsonObject().get("master_city").getAsString()));

        // Occupation and at most 5 labels; a lost save is shown and the screen stays to save again.
        tap(a, R.id.rl_work);
        MyWorkTagActivity work = open(MyWorkTagActivity.class, waitForStart(a));
        Ui.tapItem(work.findViewById(R.id.rv_work), 1);
        // Six taps against a limit of five. The sixth must raise the limit toast, and the final
        // label count expects 5.
        for (int i = 0; i < 6; i++) Ui.tapItem(work.findViewById(R.id.rv_my), i);
        assertTrue(ShadowToast.showedToast("最多只能选5个"));
        Ui.dropNextReply(MyWorkTagActivity.class, "updateUserInfo");
        tap(work, R.id.tv_complete);
        Ui.waitForLostReplyToast("the save error");
        // After the first complete the screen is still open, and the second complete must finish
        // it, so a failed save can be retried from the same screen.
        assertFalse(work.isFinishing());
        tap(work, R.id.tv_complete);
        waitFor("tags saved", work::isFinishing);

        // At most 3 liked types and one relation.
        tap(a, R.id.rl_like);
        MyLikeTagActivity like = open(MyLikeTagActivity.class, waitForStart(a));
        // Four liked types against a limit of three; the final characters count expects 3.
        for (int i = 0; i < 4; i++) Ui.tapItem(like.findViewById(R.id.rv_like), i);
        assertTrue(ShadowToast.showedToast("最多只能选3个"));
        Ui.tapItem(like.findViewById(R.id.rv_ship), 1);
        tap(like, R.id.tv_complete);
        waitFor("likes saved", like::isFinishing);

        JsonObject info = me.call("user/user_info").getAsJsonObject();
        // label and characters are comma-joined, so a,b,c,d,e splits into 5 parts.
        assertEquals(5, info.get("label").getAsString().split(",").length);
        assertEquals(3, info.get("characters").getAsString().split(",").length);
        assertFalse(info.get("occupation").getAsString().isEmpty());
        assertFalse(info.get("relation").getAsString().isEmpty());
        // The server still holds the first nickname, which is how the earlier empty nickname is
        // shown to have been refused.
        assertEquals("小林", info.get("nickname").getAsString());

        // The screen's own profile request lost (nothing cached): a nickname edit is still saved,
        // and a lost save is shown.
        UserManager.getInstance().setUserInfoBean(null);
        Ui.dropNextReply(MyProfileActivity.class, "getUserInfo");
        MyProfileActivity bare = open(MyProfileActivity.class, new Intent());
        Ui.waitForLostReplyToast("the profile error");
        // Resetting the toasts keeps the profile error toast from satisfying the save error check
        // that follows.
        ShadowToast.reset();
        tap(bare, R.id.ll_nick_name);
        nickname("小王");
        waitFor("nickname kept", () -> "小王".equals(me.call("user/user_info").getAsJsonObject().get("nickname").getAsString()));
        Ui.dropNextReply(MyProfileActivity.class, "updateUserInfo");
        tap(bare, R.id.ll_nick_name);
        nickname("小张");
        Ui.waitForLostReplyToast("the save error");
    }

    /** A tag row shown again for a tag without a colour goes back to white. */
    @Test
    public void tagWithoutColourIsWhite() {
        new TestUser("1").signIn();
        MyWorkTagActivity work = open(MyWorkTagActivity.class, new Intent());
        RecyclerView grid = work.findViewById(R.id.rv_work);
        waitFor("the work tags", () -> grid.getAdapter().getItemCount() > 0);
        // The first tap selects a coloured tag, so the row has already been styled as selected
        // before its data is replaced.
        Ui.tapItem(grid, 0);
        // A bean built from a name alone serves as the tag without a colour. It is wrapped in an
        // ArrayList so the adapter gets a mutable list holding just this bean.
        TagChooseBean plain = new TagChooseBean("无色");
        ((SingleTagChooseAdapter) grid.getAdapter()).setNewData(new ArrayList<>(List.of(plain)));
        Ui.tapItem(grid, 0);
        // The text colour at position 0 is read after the second tap and must be Color.WHITE.
        assertEquals(Color.WHITE, ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tag)).getCurrentTextColor());
    }
}
